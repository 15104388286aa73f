/*
 * A dialog with two actions that only reports which one was tapped to a listener; showing the
 * title and reacting to the choice, including dismissing, are left to the caller.
 */
package com.cyroren.colour.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.cyroren.colour.R;
import com.cyroren.colour.databinding.PopupShareChoseBinding;

/**
 * Asks whether to save or share the image or the video; the title names the action.
 */
public class ShareVideoAndImageDialog extends CoreDialog<LinearLayout> {
    private VideoImageClickListener mListener;
    private String mTitle;
    private PopupShareChoseBinding mBinding;

    public ShareVideoAndImageDialog(Activity activity) {
        super(activity, R.layout.popup_share_chose);
    }

    /**
     * Must be called before a tap for the tap to do anything; the listener can be replaced at any
     * time.
     */
    public void init(VideoImageClickListener listener) {
        mListener = listener;
    }

    /**
     * Works before and after the dialog is created: the title is kept for onCreate and also
     * applied at once if the binding exists.
     */
    public void setTitle(String title) {
        mTitle = title;
        if (mBinding != null) mBinding.popShareTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = PopupShareChoseBinding.bind(mainView);
        mBinding.popShareTitle.setText(mTitle);
        // Taps are ignored while no listener is set, and the dialog stays open after a tap.
        mBinding.popShareExecImage.setOnClickListener(v -> {
            if (mListener != null) mListener.image(v);
        });
        mBinding.popShareExecVideo.setOnClickListener(v -> {
            if (mListener != null) mListener.video(v);
        });
    }

    public interface VideoImageClickListener {
        void image(View v);

        void video(View v);
    }
}
