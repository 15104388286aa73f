package com.cyroren.colour.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.cyroren.colour.R;
import com.cyroren.colour.databinding.GuideDoubleFingerBinding;

/**
 * Shown the first time two-finger moving is turned on: an animation of two fingers moving the
 * picture, closed by OK.
 */
public class UserGuideDoubleFingerDialog extends CoreDialog<LinearLayout> {

    public UserGuideDoubleFingerDialog(Activity activity) {
        super(activity, R.layout.guide_double_finger);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GuideDoubleFingerBinding binding = GuideDoubleFingerBinding.bind(mainView);
        binding.animView.setAnimation("guide_double_finger.json");
        binding.animView.setRepeatCount(-1);
        binding.animView.playAnimation();
        binding.btnOk.setOnClickListener(v -> dismiss());
    }
}
