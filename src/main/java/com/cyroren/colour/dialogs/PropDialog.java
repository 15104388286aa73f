/*
 * Reward-ad offer dialog for one of four props, chosen by mode 0 to 3. onCreate fills the image,
 * title, subtitle and a count-formatted button text for that mode. The button starts a rewarded
 * video through AdFunc, with a placement name picked from mode and count, and passes the reward
 * callback on. The button starts out disabled; show enables it at once if a video is ready,
 * otherwise it polls once a second until AdManager reports one. dismiss stops that poll, and the
 * other two buttons open the VIP screen or just close the dialog.
 */
package com.cyroren.colour.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyroren.colour.R;
import com.cyroren.colour.activity.vip.VipController;
import com.cyroren.colour.ad.AdFunc;
import com.cyroren.colour.view.DrawableHorizontalButton;
import com.ixtafen.ad.base.AdManager;
import com.ixtafen.ad.base.Ads;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import me.solvino.common.function.DensityUtils;

/**
 * 单独的广告弹窗(道具)
 */
public class PropDialog extends CoreDialog<RelativeLayout>
        implements View.OnClickListener {

    /**
     * Handle of the one-second readiness poll; it is non-null only while the poll runs and is
     * cleared when a video arrives or the dialog is dismissed.
     */
    private Disposable mDisposable;

    /**
     * 1. image
     * 2. title string
     * 3. down info
     */
    private final int mMode;
    /**
     * Number of uses offered; it is formatted into the button text and passed on to
     * AdFunc.showVideo.
     */
    private final int mCount;

    // 已完成
    public final Function0<Unit> mRewardCallback;

    public PropDialog(@NonNull Activity context, int mode,
                      @NonNull Function0<Unit> callback, int count) {
        super(context, R.layout.dlg_props);
        this.mMode = mode;
        this.mRewardCallback = callback;
        this.mCount = count;
    }

    /**
     * Formats the string resource with mCount, so a resource holding %d shows 3 in its place when
     * the count is 3.
     */
    private void setPropsText(DrawableHorizontalButton button, int res) {
        String text = String.format(getContext().getText(res).toString(),
                mCount);
        button.setText(text);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops a poll that is still running, so it cannot enable the button after the dialog is
        // gone.
        if (mDisposable == null) return;
        mDisposable.dispose();
        mDisposable = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dlg_props) {
            // Dismissing first also disposes of the poll before the video starts.
            dismiss();
            switch (mMode) {
                case 0:
                    AdFunc.showVideo("UserOneClick", mCount, activity, mRewardCallback);
                    break;
                case 1:
                    // A count above 1 selects the sidebar placement name: a count of 2 in mode 1
                    // uses UserBucketSidebar, while a count of 1 uses UserBucket.
                    AdFunc.showVideo(mCount > 1 ? "UserBucketSidebar" : "UserBucket", mCount, activity, mRewardCallback);
                    break;
                case 2:
                    AdFunc.showVideo(mCount > 1 ? "UserBombSidebar" : "UserBomb", mCount, activity, mRewardCallback);
                    break;
                case 3:
                    AdFunc.showVideo("UserTint", mCount, activity, mRewardCallback);
                    break;
                // Any other mode only closes the dialog, without an ad.
                default:
                    break;
            }
        } else if (id == R.id.dlg_goto_vip) {
            dismiss();
            VipController.gotoVip(activity, "道具购买");
        } else if (id == R.id.dlg_cancel) {
            PropDialog.this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        $(R.id.dlg_cancel).setOnClickListener(this);
        $(R.id.dlg_goto_vip).setOnClickListener(this);

        ImageView image = $(R.id.dlg_props_image);
        TextView title = $(R.id.dlg_props_title);
        TextView subTitle = $(R.id.dlg_props_sub_title);
        DrawableHorizontalButton btn = $(R.id.dlg_props);
        btn.setOnClickListener(this);
        // The button stays disabled until show confirms that a video is available.
        btn.setEnabled(false);

        switch (mMode) {
            case 0:
                image.setImageResource(R.drawable.img_automatic);
                title.setText(R.string.reward_one_click_title);
                subTitle.setText(R.string.reward_one_click_sub_title);
                setPropsText(btn, R.string.reward_one_click_ads);
                break;
            case 1:
                image.setImageResource(R.drawable.img_pigment);
                title.setText(R.string.reward_bucket_title);
                subTitle.setText(R.string.reward_bucket_sub_title);
                setPropsText(btn, R.string.reward_bucket_ads);
                break;
            case 2:
                image.setImageResource(R.drawable.img_bomb);
                title.setText(R.string.reward_bomb_title);
                subTitle.setText(R.string.reward_bomb_sub_title);
                setPropsText(btn, R.string.reward_bomb_ads);
                break;
            case 3:
                image.setImageResource(R.drawable.img_props);
                title.setText(R.string.reward_tips_title);
                subTitle.setText(R.string.reward_tips_sub_title);
                setPropsText(btn, R.string.reward_tips_ads);
                break;
            // Other modes leave the layout's default image and texts in place.
            default:
                break;
        }
    }

    @Override
    protected void setWindowConfigs(@NonNull Window window) {
        // Replaces the screen-based default width with a fixed 305 dp on tablets and 275 dp
        // otherwise, set before the base class applies it to the window.
        windowWidth = DensityUtils.dip2px(DensityUtils.isPad() ? 305f : 275f);
        super.setWindowConfigs(window);
    }

    @Override
    public void show() {
        super.show();
        DrawableHorizontalButton btn = $(R.id.dlg_props);
        // The check comes after super.show(), so mainView and the button already exist.
        boolean b = Ads.VIDEO("Props", null).hasAd(activity, true);
        btn.setEnabled(b);
        if (!b) {
            // Polls every second on the io scheduler and handles each tick on the main thread.
            mDisposable = Observable.interval(1, 1, TimeUnit.SECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(it -> {
                        // A null result also counts as not ready, so the poll keeps going.
                        if (!Boolean.TRUE.equals(AdManager.hasVideo())) return;
                        btn.setEnabled(true);
                        // Disposing from inside its own handler ends the poll after the first
                        // ready tick.
                        if (mDisposable == null) return;
                        mDisposable.dispose();
                        mDisposable = null;
                    }, Throwable::printStackTrace);
        }
    }
}
