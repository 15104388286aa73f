/*
 * Offers three ways out of a locked picture; only the video path starts the game, and it does so
 * from the callback given to AdFunc.showVideo, passing true as newGame's third argument.
 */
package com.cyroren.colour.dialogs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.cyroren.colour.R;
import com.cyroren.colour.activity.vip.VipController;
import com.cyroren.colour.ad.AdFunc;
import com.cyroren.colour.databinding.DlgWatchAdBinding;
import com.cyroren.colour.firebase.entity.PixelPhoto;
import com.cyroren.colour.generator.helper.GameHelper;

/**
 * Unlocks a locked picture: watching the "UnlockPicture" video starts a new game on it (unlocked,
 * without the entry interstitial); "VIP" opens the subscription screen; close dismisses.
 */
public class UnlockFunctionDialog extends CoreDialog<RelativeLayout> {
    private PixelPhoto mPhoto;
    private Bitmap mPreview;
    private DlgWatchAdBinding mBinding;

    public UnlockFunctionDialog(Activity activity) {
        super(activity, R.layout.dlg_watch_ad);
    }

    /**
     * The binding is created in onCreate, so the preview is applied only after show() and relies
     * on the dialog having been created by then.
     */
    public void show(PixelPhoto photo, Bitmap preview) {
        mPhoto = photo;
        mPreview = preview;
        show();
        mBinding.dlgPreview.setImageBitmap(mPreview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DlgWatchAdBinding.bind(mainView);
        mBinding.dlgClose.setOnClickListener(v -> dismiss());
        // The dialog is dismissed before the subscription screen opens.
        mBinding.dlgGotoVip.setOnClickListener(v -> {
            dismiss();
            VipController.gotoVip(activity, "图片解锁");
        });
        mBinding.dlgWatchAd.setOnClickListener(v -> {
            dismiss();
            // The photo is captured before the ad, so the callback starts the picture from this
            // showing even if the dialog is shown again for another picture meanwhile.
            final PixelPhoto photo = mPhoto;
            AdFunc.showVideo(AdFunc.VIDEO_UNLOCK, 1, activity, () -> {
                GameHelper.newGame(activity, photo, true);
                return null;
            });
        });
    }
}
