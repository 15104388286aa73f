/*
 * Runs the screen where one picture is coloured. It reads the picture id, config path, ad flag and
 * new flag from the launching Intent, then loads the bitmap into the drawing board once the
 * board's first posted task runs, and fills a horizontal colour pool from the board's changeable
 * colours. One debouncing click dispatcher sends toolbar taps to the prop handlers. Prop stocks
 * live in the GameConfigures singleton, and their badges follow it through onConfigureChanged. The
 * inner ActionHandler is the board's listener: it gates and spends props, fades the toolbar with
 * zoom and reacts to completion with a celebration, a reward or rating flow, and a progress save.
 * Lifecycle callbacks drive the music, banner, side bar and the play-duration events logged on
 * destroy.
 */
package com.cyroren.colour.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyroren.colour.R;
import com.cyroren.colour.ad.AdFunc;
import com.cyroren.colour.adapter.ColorCardAdapter;
import com.cyroren.colour.adapter.ColorPoolAdapter;
import com.cyroren.colour.core.App;
import com.cyroren.colour.core.GameConfigures;
import com.cyroren.colour.database.AppDatabase;
import com.cyroren.colour.database.RewardSales;
import com.cyroren.colour.database.UserWork;
import com.cyroren.colour.database.UserWorkDao;
import com.cyroren.colour.dialogs.BackgroundMusicDialog;
import com.cyroren.colour.dialogs.DrawingBoardAction;
import com.cyroren.colour.dialogs.PropDialog;
import com.cyroren.colour.dialogs.RewardSalesDialog;
import com.cyroren.colour.dialogs.UserGuideDialog;
import com.cyroren.colour.dialogs.UserGuideDoubleFingerDialog;
import com.cyroren.colour.drawboard.CountDownView;
import com.cyroren.colour.drawboard.DrawingBoardView;
import com.cyroren.colour.drawboard.OnDrawingBoardListener;
import com.cyroren.colour.drawboard.ValueTimer;
import com.cyroren.colour.firebase.PixelUtils;
import com.cyroren.colour.utils.AdjustEventUtils;
import com.cyroren.colour.utils.AnimUtils;
import com.cyroren.colour.utils.BackgroundMusic;
import com.cyroren.colour.utils.CustomColorHelper;
import com.cyroren.colour.utils.DebouncingOnClickListener;
import com.cyroren.colour.utils.LogEvent;
import com.cyroren.colour.utils.NotifyObject;
import com.cyroren.colour.utils.RateUtils;
import com.cyroren.colour.utils.SideBarUtils;
import com.cyroren.colour.utils.TimerAndCountDownEvent;
import com.cyroren.colour.utils.exception.NullBitmapException;
import com.cyroren.colour.view.BadgeView;
import com.cyroren.colour.view.PressColorImageButton;
import com.cyroren.colour.view.TimerView;
import com.cyroren.colour.view.ToolBarImageView;
import com.ixtafen.ad.base.AdManager;
import com.ixtafen.ad.base.Ads;
import com.ixtafen.billing.BillingHelperGoogle;
import com.ixtafen.config.EwConfigSDK;
import com.ixtafen.pool.expand.SpfHelperJava;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import me.solvino.common.base.AndroidScheduler;

/**
 * Also registers itself with GameConfigures in onCreate, so prop changes made anywhere refresh
 * this screen's badges and timer until onDestroy unregisters it.
 */
public class PlayActivity extends BaseActivity implements GameConfigures.ConfigureChange {
    public static final String BMP_ID_TAG = "bmp_id";
    public static final String TAG = "PlayActivity";
    public static final String IS_NEW = "is_new";
    private static final String CONF_PATH_TAG = "cof_p";
    public static final String HIDE_ADS = "u_open";
    /**
     * 获得奖励概率的开关
     */
    @Deprecated
    final static String SWITCH_REWARD_RATE = "switch_reward_rate";
    private final CompositeDisposable mDisposable = new CompositeDisposable();
    private DrawingBoardAction mAction;
    DrawingBoardView mDrawingBoard;
    RecyclerView mColorPoolRecycler;
    private ColorPoolAdapter mColorAdapter;
    private ColorCardAdapter mCustomCardAdapter;
    PressColorImageButton mFinishBtn;
    PressColorImageButton mBackBtn;
    PressColorImageButton mHelpBtn;
    PressColorImageButton mBgmBtn;
    ToolBarImageView mClearColorBtn;
    private String mBmpID;
    private String mConfigPath;
    private final ClickDispatcher mClickHolder = new ClickDispatcher();
    /**
     * Set to true in onPause and cleared in onResume, so onResume resets the action's path only
     * when coming back from a pause, not on the first resume after creation.
     */
    private boolean isResume = false;
    ImageView mTintView;
    RecyclerView mCardRecycler;
    private BadgeView mPropUserTintBadge;
    RelativeLayout mMainLayout;
    private boolean mHideAds = false;
    /**
     * Set when the eraser hides a visible custom colour card, so the next colour pick reopens that
     * card.
     */
    private boolean mAllowEnableCustomColorCard = false;
    /**
     * Bit flags that block the one-click button; showOneClickButton shows it only while every flag
     * is clear. 0x1 means zoomed in past the fade threshold, 0x10 means the custom colour card is
     * open, and 0x100 means the picture is finished. Each flag is cleared with a mask that keeps
     * the other two nibbles, for example &= 0xf0f clears only the card flag.
     */
    private int mEnableOneClick = 0;
    /**
     * True once a reward-sale record exists for this picture, read from the database in onCreate,
     * or once a reward dialog has been scheduled; it stops a second reward for the same picture.
     */
    private boolean mGift = false;
    /**
     * 主色卡按钮
     */
    ToolBarImageView mPaletteView;

    ToolBarImageView mBucketView;
    public BadgeView propBucketBadge;
    public BadgeView propBombBadge;

    ToolBarImageView mBombView;
    ImageView mRecoveryBtn;
    private SideBarUtils mSideBarUtils;

    /**
     * Set when the completion celebration runs; exitEvent then logs a completed play instead of an
     * exit.
     */
    private boolean mPlayCompleted;
    private boolean mPlayCompletedMarked;
    private long mDurationStart;
    private BackgroundMusic mBgm;

    /**
     * Must run after setContentView. Each listed control shares the single mClickHolder, which
     * routes taps by view id.
     */
    private void bindView() {
        mColorPoolRecycler = findViewById(R.id.play_color_pool_recycler);

        mDrawingBoard = findViewById(R.id.play_drawing);


        mClearColorBtn = findViewById(R.id.play_clear_color);
        mFinishBtn = findViewById(R.id.play_wall_btn);
        mBackBtn = findViewById(R.id.play_go_back);
        mHelpBtn = findViewById(R.id.play_go_help);
        mBgmBtn = findViewById(R.id.play_go_bgm);
        mTintView = findViewById(R.id.play_tint);
        mRecoveryBtn = findViewById(R.id.play_recovery);
        mCardRecycler = findViewById(R.id.play_card_recycler);
        mPaletteView = findViewById(R.id.play_palette);
        mBombView = findViewById(R.id.play_bomb);
        mBucketView = findViewById(R.id.play_bucket);
        mOneClickLayout = findViewById(R.id.play_one_click_layout);
        mMainLayout = findViewById(R.id.play_main);

        mOneClickTimer = findViewById(R.id.play_one_click_timer);
        mTopTimer = findViewById(R.id.play_top_timer);


        mBucketView.setOnClickListener(mClickHolder);
        mBombView.setOnClickListener(mClickHolder);
        mClearColorBtn.setOnClickListener(mClickHolder);
        mFinishBtn.setOnClickListener(mClickHolder);
        findViewById(R.id.play_double_finger).setOnClickListener(mClickHolder);
        mRecoveryBtn.setOnClickListener(mClickHolder);
        mHelpBtn.setOnClickListener(mClickHolder);
        mTintView.setOnClickListener(mClickHolder);

        mBackBtn.setOnClickListener(mClickHolder);
        mPaletteView.setOnClickListener(mClickHolder);
        mBgmBtn.setOnClickListener(mClickHolder);
    }

    /**
     * Switches between normal painting, bucket and bomb. The two toggle buttons are kept mutually
     * exclusive here. Any other value changes nothing.
     */
    private void switchMode(@DrawingBoardView.PropsMode int mode) {
        switch (mode) {
            case DrawingBoardView.PropsMode.NONE:
                mDrawingBoard.paintNormalMode();
                mBombView.setChecked(false);
                mBucketView.setChecked(false);
                break;
            case DrawingBoardView.PropsMode.BUCKET:
                mDrawingBoard.paintBucketMode();
                mBombView.setChecked(false);
                mBucketView.setChecked(true);
                break;
            case DrawingBoardView.PropsMode.BOMB:
                mDrawingBoard.paintBombMode();
                mBombView.setChecked(true);
                mBucketView.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * A tap on the checked bomb button turns it off. Otherwise non-VIP users with no stock (zero
     * or negative) get the purchase dialog. Entering bomb mode spends nothing; a bomb is only
     * taken when the board later calls consumeProps.
     */
    private void bombOnClick() {
        if (mBombView.isChecked()) {
            switchMode(DrawingBoardView.PropsMode.NONE);
        } else {
            GameConfigures gameConfigures = GameConfigures.getInst();
            int propBomb = gameConfigures.getPropBomb();
            if (!App.getInst().isVip() && propBomb <= 0) {
                showBombDialog();
            } else {
                switchMode(DrawingBoardView.PropsMode.BOMB);
            }
        }
    }

    /**
     * Same toggle as bombOnClick, for the bucket stock and dialog.
     */
    private void bucketOnClick() {
        if (mBucketView.isChecked()) {
            switchMode(DrawingBoardView.PropsMode.NONE);
        } else {
            GameConfigures gameConfigures = GameConfigures.getInst();
            int propBucket = gameConfigures.getPropBucket();
            if (!App.getInst().isVip() && propBucket <= 0) {
                showBucketDialog();
            } else {
                switchMode(DrawingBoardView.PropsMode.BUCKET);
            }
        }
    }

    /**
     * Read from the Intent; onCreate passes it once to the play-start event and then clears it.
     */
    private boolean mNew;

    /**
     * Missing extras give null strings and false flags. A null config path makes
     * saveCompletionProgress return without saving.
     */
    private void loadData() {
        Intent intent = getIntent();
        mBmpID = intent.getStringExtra(BMP_ID_TAG);
        mConfigPath = intent.getStringExtra(CONF_PATH_TAG);
        mHideAds = intent.getBooleanExtra(HIDE_ADS, false);
        mNew = intent.getBooleanExtra(IS_NEW, false);
    }

    @Deprecated
    void zoomInClick() {
        // Doubles the current scale and requests a redraw on the next animation frame;
        // zoomOutClick halves it the same way.
        mDrawingBoard.zoom(2f);
        mDrawingBoard.postInvalidateOnAnimation();
    }

    @Deprecated
    void zoomOutClick() {
        mDrawingBoard.zoom(.5f);
        mDrawingBoard.postInvalidateOnAnimation();
    }

    /**
     * The new mode is the inverse of the board's current one. The two-finger guide shows only the
     * first time two-finger mode is turned on, because its flag is cleared before the dialog
     * opens. The choice is then stored, applied to the board and reflected on the toggle.
     */
    private void doubleFingerClick(View view) {
        GameConfigures config = GameConfigures.getInst();
        boolean doubleFingerMove = !mDrawingBoard.isDoubleFingerMove();

        if (doubleFingerMove && config.isDoubleFingerGuide()) {
            config.applyDoubleFingerGuide(false);
            UserGuideDoubleFingerDialog dialog = new UserGuideDoubleFingerDialog(this);
            dialog.show();
        }

        if (!doubleFingerMove) { // 单指移动
            Toast.makeText(this, R.string.switch_single, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.switch_double, Toast.LENGTH_SHORT).show();
        }
        GameConfigures.getInst().applyDoubleFingerMove(doubleFingerMove);
        mDrawingBoard.setDoubleFingerMove(doubleFingerMove);
        ((ToolBarImageView) view).setChecked(doubleFingerMove);
    }

    /**
     * 随便显示一个动画，并且完成之后复原。
     */
    private void showFinishAnimation() {
        // Built as a Runnable so it runs only after the board has zoomed back to its minimum
        // scale, on the main thread.
        Runnable action = () -> {
            final LottieAnimationView animationView = new LottieAnimationView(this);
            animationView.setAnimation("finish.json");
            // Added last to the main layout at full width and height, so it draws above the board
            // while it plays.
            mMainLayout.addView(animationView, new RelativeLayout.LayoutParams(-1, -1));
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                private boolean handled = false;

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Both end and cancel can fire for one run; the handled flag makes sure the
                    // overlay is removed exactly once.
                    if (handled) return;
                    handled = true;

                    mMainLayout.removeView(animationView);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (handled) return;
                    handled = true;
                    mMainLayout.removeView(animationView);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Being clickable, the overlay takes the touches that land on it during playback.
            animationView.setClickable(true);
            animationView.setRepeatCount(0);
            animationView.playAnimation();
        };
        mDrawingBoard.recoveryMin(() -> AndroidScheduler.postMainThread(action));
    }

    /**
     * 恢复刚画布刚开始大小
     */
    private void recoveryClick() {
        // Disabled at once; applyScale enables it again only when the zoom is more than 4 above
        // the minimum.
        mRecoveryBtn.setEnabled(false);
        mDrawingBoard.recoveryMin(null);
    }

    /**
     * 显示 水桶点击的对话框
     */
    private void showBucketDialog() {
        // The grant callback adds one bucket to the stock, treating negative stock as zero (for
        // example -2 becomes 1). It then calls bucketOnClick again, which now finds stock and
        // enters bucket mode.
        PropDialog propDialog = new PropDialog(this, 1, () -> {
            GameConfigures instance = GameConfigures.getInst();
            instance.applyPropBucket(Math.max(instance.getPropBucket(), 0) + 1);
            bucketOnClick(); // 转成使用状态
            return null;
        }, 1);
        propDialog.show();
    }

    /**
     * 使用道具ADs
     */
    private void showBombDialog() {
        // Same grant as the bucket dialog, for one bomb, followed by bombOnClick to enter bomb
        // mode.
        PropDialog propDialog = new PropDialog(this, 2, () -> {
            GameConfigures instance = GameConfigures.getInst();
            instance.applyPropBomb(Math.max(instance.getPropBomb(), 0) + 1);
            bombOnClick();  // 转成使用状态
            return null;
        }, 1);
        propDialog.show();
    }

    /**
     * 显示一键完成的对话框
     */
    private void showOneClickDialog() {
        // Adds 10000 to the one-click stock, with 10000 as the floor. For example, -500 gives
        // max(9500, 10000) = 10000, and 3000 gives 13000. The stock is then applied, as stopTimer
        // does after a countdown.
        PropDialog recoveryDialog = new PropDialog(this, 0, () -> {
            GameConfigures instance = GameConfigures.getInst();
            instance.setPropOneClick(Math.max(instance.getPropOneClick() + 10000, 10000));
            instance.applyPropOneClick();
            return null;
        }, 10);
        recoveryDialog.show();
    }

    /**
     * 显示提示对话框
     */
    private void showPropsDialog() {
        // The grant sets the hint stock to 6 and spends one hint at once through tintTool. Non-VIP
        // users are then set to 5 on the UI thread, so they end with five hints after the free
        // use; VIP users stay at 6.
        PropDialog tintDialog = new PropDialog(this, 3, () -> {
            GameConfigures instance = GameConfigures.getInst();
            instance.applyPropUserTint(6);
            mDrawingBoard.tintTool();
            runOnUiThread(()->{
                if (!App.getInst().isVip())instance.applyPropUserTint(5);
                AdjustEventUtils.logVideo("tips");
            });
            return null;
        }, 5);
        tintDialog.show();
    }

    /**
     * 一键完成
     */

    private void hideOneClickButton() {
        mOneClickLayout.setVisibility(View.GONE);
    }

    /**
     * Returns while any blocking flag in mEnableOneClick is set, so hiding is unconditional but
     * showing needs all three flags clear.
     */
    private void showOneClickButton() {
        if (mEnableOneClick != 0) return;
        mOneClickLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the one-click button; applyScale also fades it with the toolbar buttons.
     */
    ViewGroup mOneClickLayout;
    TimerView mOneClickTimer;
    /**
     * Shown only while a one-click countdown is running, mirroring the remaining amount.
     */
    TimerView mTopTimer;

    /**
     * Locks the view for 300 ms and re-enables it on the main thread whether the timer completes
     * or fails. The disposable joins mDisposable, so onDestroy cancels a pending re-enable.
     */
    private void tintClick(final View view) {
        // 使用RxJava的Timer功能，规范点击间隔时间
        view.setEnabled(false);
        Disposable disposable = Observable.timer(300L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> view.setEnabled(true), err -> view.setEnabled(true));
        mDisposable.add(disposable);

        GameConfigures gameConfigures = GameConfigures.getInst();
        App app = App.getInst();
        // Non-VIP users without hints get the hint dialog instead. Otherwise checkTintTool decides
        // from the finished-colour flags whether a hint applies; if it does not, a centred toast
        // is shown and no hint is spent.
        if (gameConfigures.getPropUserTint() <= 0 && !app.isVip()) {
            showPropsDialog();
        } else {
            if (!mDrawingBoard.checkTintTool(mColorAdapter.getIsColorFinish())) {
                Toast toast = Toast.makeText(this, R.string.tint_color_select, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            mDrawingBoard.tintTool();
            if (!app.isVip()) {
                gameConfigures.applyPropUserTint(gameConfigures.getPropUserTint() - 1);
            }
            LogEvent.userResource(view.getContext(), "UserTint", 1);
        }
    }

    private void helpClick() {
        new UserGuideDialog(this).show();
    }

    /**
     * 画板的清空按钮
     */
    @SuppressLint("NotifyDataSetChanged")
    private void eraserOnClick() {
        // Does nothing while already in eraser mode. Index -1 makes paletteClick ignore taps and
        // makes checkColorFillComplete keep the hint button disabled until a colour is picked
        // again.
        if (mClearColorBtn.isChecked()) return;
        mPaletteView.setEnabled(false);

        if (mCardRecycler.getVisibility() == View.VISIBLE) {
            hideColorCard();
            mAllowEnableCustomColorCard = true;
        }
        mColorAdapter.setSelectNull();
        mColorAdapter.notifyDataSetChanged();
        mClearColorBtn.setChecked(true);
        mAction.setIndex(-1);
        mTintView.setEnabled(false);
        mPropUserTintBadge.hide();
    }

    /**
     * 展示按钮的点击事件
     */
    private void wallClick() {
        // Saves progress without the rating dialog before opening the display screen for the same
        // picture and config.
        saveCompletionProgress(false);
        DisplayActivity.startHere(this, mBmpID, mConfigPath);
        Log.d(TAG, "展示按钮被点击");
    }

    /**
     * Time of the last accepted save in milliseconds; saves within 1000 ms of it are dropped.
     */
    private long saveTime = 0;

    /**
     * 保存完成图片进度
     *
     * @param showRate 是否显示评论对话框
     */
    private void saveCompletionProgress(final boolean showRate) {
        String mConfigPath = this.mConfigPath;
        if (mConfigPath == null) {
            return;
        }
        final long times = System.currentTimeMillis();
        // The absolute difference also drops a save when the wall clock has moved back less than a
        // second.
        if (Math.abs(times - saveTime) < 1000) {
            return;
        }
        saveTime = times;
        // Runs on the database scheduler. If no saved work matches the config path, it returns
        // before saving anything.
        Callable<Boolean> job = () -> {
            UserWorkDao dao = AppDatabase.getInst().userWorkDao();
            UserWork userWork = dao.findByConfigPath(mConfigPath);
            if (userWork == null) {
                return true;
            }
            // Board progress is a fraction. At or above 99.9 percent it is stored as 100,
            // otherwise it is truncated. For example, 0.9995 gives 99.95 and stores 100, while
            // 0.874 gives 87.4 and stores 87.
            final float progress = mDrawingBoard.calculateProgress() * 100f;
            userWork.finish = progress >= 99.9 ? 100 : (int) progress;
            dao.saveSync(userWork);
            if (!showRate) {
                return false;
            }
            // Only in the rating path does the remote config flag decide whether the rating dialog
            // is shown; it defaults to false.
            return EwConfigSDK.getBooleanValue("showRateDialog", false);
        };


        // Without rating, the save is fire-and-forget and is not added to mDisposable. With
        // rating, the result comes back on the main thread and errors are printed.
        if (!showRate) {
            Observable.fromCallable(job)
                    .subscribeOn(AppDatabase.getInst().scheduler())
                    .subscribe();
        } else {
            Disposable disposable = Observable.fromCallable(job)
                    .subscribeOn(AppDatabase.getInst().scheduler())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(showDialog -> {
                        if (showDialog) {
                            RateUtils.showRateDialog(this);
                        }
                    }, Throwable::printStackTrace);
            mDisposable.add(disposable);
        }
    }

    @Deprecated
    @SuppressLint("SetTextI18n")
    void tintAnim(int add) {
        TextView textView = new TextView(this);
        textView.setTextColor(0xFFFB3636);
        textView.setText("+" + add);
        mPropUserTintBadge.setText(String.valueOf(GameConfigures.getInst().getPropUserTint()));
    }

    /**
     * Subscribers get no banner. For other users, each onStart sizes the container to the banner
     * height, makes it visible and loads the banner into it.
     */
    private void reloadADs() {
        if (BillingHelperGoogle.isSubscribeUser()) return;
        ViewGroup adsView = findViewById(R.id.play_ad_view);
        ViewGroup.LayoutParams params = adsView.getLayoutParams();
        params.height = AdManager.getBannerHeight(this);
        adsView.setLayoutParams(params);
        adsView.setVisibility(View.VISIBLE);
        AdFunc.showBanner(this, adsView);
    }

    private void initColorPool() {
        // The ActionHandler built here is both the board action used for the current colour index
        // and, from onCreate, the board's listener, so it must exist before loadGame and
        // setOnDrawingBoardListener.
        mAction = new ActionHandler(this, mBmpID, mConfigPath);
        // On a colour pick, the callback stores the index, enables the palette and reopens the
        // custom card if the eraser had hidden it. It refreshes the card if the palette is
        // checked, leaves eraser mode, highlights the colour on the board and returns to normal
        // paint mode.
        mColorAdapter = new ColorPoolAdapter((color, index) -> {
            mAction.setIndex(index);
            mPaletteView.setEnabled(true);
            if (mAllowEnableCustomColorCard) {
                mAllowEnableCustomColorCard = false;
                showColorCard(true);
            }
            if (mPaletteView.isChecked()) showColorCard(false);
            mClearColorBtn.setChecked(false);

            mDrawingBoard.selectColorIndexTint(index);
            boolean[] isColorFinish = mColorAdapter.getIsColorFinish();
            // The finished flags are null until the first checkColorFillComplete; until then the
            // hint button keeps its state. Otherwise hints are offered only for colours not yet
            // finished.
            if (isColorFinish != null) {
                if (index >= 0 && !isColorFinish[index]) {
                    mTintView.setEnabled(true);
                    if (!App.getInst().isVip()) {
                        mPropUserTintBadge.show();
                    }
                } else {
                    mTintView.setEnabled(false);
                    mPropUserTintBadge.hide();
                }
            }
            switchMode(DrawingBoardView.PropsMode.NONE);
        });
        mColorPoolRecycler.setAdapter(mColorAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mColorPoolRecycler.setLayoutManager(linearLayoutManager);
    }

    /**
     * Each card tap recolours the current index on a computation thread and writes the whole
     * changed pool to the config path. It then rebinds only that pool item on the main thread,
     * using a NotifyObject payload.
     */
    private void initCustomColorCard() {
        mCustomCardAdapter = new ColorCardAdapter();
        mCardRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mCardRecycler.setAdapter(mCustomCardAdapter);
        mCustomCardAdapter.setItemClick(value -> {
            Disposable disposable = Flowable.just(value)
                    .throttleFirst(150, TimeUnit.MILLISECONDS)
                    .map(color -> {
                        mDrawingBoard.changeColor(mAction.getIndex(), color);
                        CustomColorHelper.writeColors(mDrawingBoard.getChangeColorPool(), mConfigPath);
                        return true;
                    }).subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(b -> {
                        if (b) {
                            mColorAdapter.notifyItemChanged(mAction.getIndex(), new NotifyObject());
                        }
                    });
            Log.d(TAG, "Disposable->" + disposable);
            mDisposable.add(disposable);
            return null;
        });
    }

    /**
     * 隐藏自定义色卡
     */
    private void hideColorCard() {
        // Clears the card flag (0x10) and then tries to show the one-click button; it stays hidden
        // if the zoom or finished flag is still set.
        AnimUtils.bottomPopupAnim(mCardRecycler, (short) 2, 150);
        mPaletteView.setChecked(false);
        mEnableOneClick &= 0xf0f;
        showOneClickButton();
    }

    /**
     * 打开主色卡
     *
     * @param playAnim 是否展示动画
     */
    private void showColorCard(boolean playAnim) {
        if (playAnim)
            AnimUtils.bottomPopupAnim(mCardRecycler, (short) 1, 150);
        mPaletteView.setChecked(true);

        // Callers make sure a colour is selected, because index -1 would fail on these array
        // reads. The card starts from the original and the changed colour at that index.
        final int currentIndex = mAction.getIndex();
        mCustomCardAdapter.initRecycler(
                mDrawingBoard.getColorPool()[currentIndex],
                mDrawingBoard.getChangeColorPool()[currentIndex]);
        mEnableOneClick |= 0x10;
        hideOneClickButton();
    }

    /**
     * Restores the saved one-finger or two-finger choice to both the board and its toggle.
     */
    private void loadUserConfigures() {
        GameConfigures gameConfigures = GameConfigures.getInst();
        boolean isDoubleFingerM = gameConfigures.isDoubleFingerMove();
        mDrawingBoard.setDoubleFingerMove(isDoubleFingerM);
        ToolBarImageView doubleFingerView = (ToolBarImageView) $(R.id.play_double_finger);
        doubleFingerView.setChecked(isDoubleFingerM);
    }

    /**
     * Board listener and action for this screen. It holds the completion state (everIncomplete,
     * finished, animationPlayed) that decides when the celebration, reward and rating flow run.
     */
    private class ActionHandler extends DrawingBoardAction {
        public ActionHandler(Context context, String iKey, String mapping) {
            super(context, iKey, mapping);
        }

        @Override
        public boolean allowUesProps(@OnDrawingBoardListener.Props int type) {
            GameConfigures instance = GameConfigures.getInst();
            boolean vip = App.getInst().isVip();
            // Without stock, non-VIP users get the purchase dialog and the board drops back to
            // normal mode.
            switch (type) {
                case OnDrawingBoardListener.Props.BOMB:
                    if (!vip && instance.getPropBomb() <= 0) {
                        showBombDialog();
                        switchMode(DrawingBoardView.PropsMode.NONE);
                        return false;
                    }
                    return true;
                case OnDrawingBoardListener.Props.BUCKET:
                    if (!vip && instance.getPropBucket() <= 0) {
                        showBucketDialog();
                        switchMode(DrawingBoardView.PropsMode.NONE);
                        return false;
                    }
                    return true;
                default:
                    return true;
            }
        }

        /**
         * Called by the board after a prop is used. It lowers the stock by one, never below zero,
         * and logs the use. It spends stock for VIP users too, but their badges show the infinity
         * sign.
         */
        @Override
        public void consumeProps(@OnDrawingBoardListener.Props int type) {
            GameConfigures instance = GameConfigures.getInst();
            switch (type) {
                case OnDrawingBoardListener.Props.BOMB:
                    instance.applyPropBomb(Math.max(0, instance.getPropBomb() - 1));
                    LogEvent.userResource(PlayActivity.this, "UserBomb", 1);
                    break;
                case OnDrawingBoardListener.Props.BUCKET:
                    instance.applyPropBucket(Math.max(0, instance.getPropBucket() - 1));
                    LogEvent.userResource(PlayActivity.this, "UserBucket", 1);
                    break;
                default:
                    break;
            }
        }

        /**
         * The fade threshold sits one eighth of the way from min to max. For example, with min 1
         * and max 17 the threshold is 3, and a current scale of 2 gives alpha (3 - 2) / (3 - 1) =
         * 0.5. At min the alpha is 1, and at the threshold it is 0.
         */
        public void applyScale(float min, float current, float max) {
            mRecoveryBtn.setEnabled(current - min > 4f);
            final float minAlphaValue = min + (max - min) / 8;
            if (current < minAlphaValue) {
                if (mFinishBtn.getVisibility() != View.VISIBLE) {
                    mFinishBtn.setVisibility(View.VISIBLE);
                    mBackBtn.setVisibility(View.VISIBLE);
                    mHelpBtn.setVisibility(View.VISIBLE);
                    mBgmBtn.setVisibility(View.VISIBLE);

                }
                // Below the threshold the zoom flag is cleared; the one-click button appears only
                // if the card and finished flags are also clear.
                mEnableOneClick &= 0xff0;
                if (mOneClickLayout.getVisibility() != View.VISIBLE)
                    showOneClickButton();
                float alpha = (minAlphaValue - current) / (minAlphaValue - min);
                mFinishBtn.setAlpha(alpha);
                mBackBtn.setAlpha(alpha);
                mHelpBtn.setAlpha(alpha);
                mBgmBtn.setAlpha(alpha);
                mOneClickLayout.setAlpha(alpha);
            } else if (mFinishBtn.getVisibility() == View.VISIBLE) {
                mFinishBtn.setVisibility(View.INVISIBLE);
                mBackBtn.setVisibility(View.INVISIBLE);
                mHelpBtn.setVisibility(View.INVISIBLE);
                mBgmBtn.setVisibility(View.INVISIBLE);
                hideOneClickButton();
                mEnableOneClick |= 0x1;
            }
        }

        /**
         * Becomes true once any completion callback reports the picture as incomplete, so a
         * picture that was never incomplete in this handler does not trigger the celebration.
         */
        private boolean everIncomplete;
        private boolean finished = false;
        private boolean animationPlayed = false;

        @Override
        public void onComplete(boolean completed) {
            // Repeated reports of the same state return early. finish_count rises on every change
            // from incomplete to complete, and the UI refresh is posted to the UI thread.
            everIncomplete |= !completed;
            if (finished == completed) return;
            finished = completed;
            if (finished) {
                SpfHelperJava.set("finish_count", SpfHelperJava.getInt("finish_count", 0) + 1);
            }

            runOnUiThread(this::refreshFinishButton);
        }

        /**
         * Finishing sets the 0x100 flag and hides one-click, and un-finishing clears it. Bucket
         * and bomb are disabled while the picture is finished.
         */
        private void refreshFinishButton() {
            if (finished) {
                mEnableOneClick |= 0x100;
                hideOneClickButton();
            } else {
                mEnableOneClick &= 0x0ff;
                showOneClickButton();
            }

            mBucketView.setEnabled(!finished);
            mBombView.setEnabled(!finished);

            if (finished) {
                mFinishBtn.setImageResource(R.drawable.ic_confirm_finish);
                ObjectAnimator animator = ObjectAnimator.ofFloat(mFinishBtn, "alpha", .2f, 1f);
                animator.setDuration(200);
                animator.start();

                if (finished && !animationPlayed) {
                    // The celebration plays at most once per handler and only after an incomplete
                    // state. It zooms out and plays the overlay, and pulses the finish button 1 to
                    // 1.25 to 1. The set's 3000 ms duration applies to each child, so each of the
                    // seven passes (first run plus six repeats) lasts three seconds.
                    if (everIncomplete) {
                        animationPlayed = true;
                        showFinishAnimation();
                        AnimatorSet animatorSet = new AnimatorSet();
                        ObjectAnimator aniX = ObjectAnimator.ofFloat(mFinishBtn, "scaleX", 1f, 1.25f, 1f);
                        ObjectAnimator aniY = ObjectAnimator.ofFloat(mFinishBtn, "scaleY", 1f, 1.25f, 1f);
                        aniX.setRepeatCount(6);
                        aniY.setRepeatCount(6);
                        animatorSet.playTogether(aniX, aniY);
                        animatorSet.setDuration(3000);
                        animatorSet.start();
                        PlayActivity activity = PlayActivity.this;
                        // A reward is offered only to non-VIP users, for a picture not yet
                        // rewarded and when a reward ad is available. The dialog comes one second
                        // later. The RewardSales row stored on the database scheduler lets
                        // onCreate set mGift for this picture next time. Otherwise progress is
                        // saved with the rating check now.
                        if (!App.getInst().isVip() && !mGift && AdFunc.hasRewardAd(activity, "UserFinishReward", false)) {
                            mGift = true;
                            // Returning here also skips setting mPlayCompleted, so a closing
                            // screen logs an exit instead of a completion.
                            if (isFinishing()) return;
                            AndroidScheduler.getMainThreadHandler().postDelayed(this::showRewardDialog, 1000);

                            Observable.fromCallable(this::saveRewardSale)
                                    .subscribeOn(AppDatabase.getInst().scheduler())
                                    .subscribe();
                        } else {
                            saveCompletionProgress(true);
                        }

                        mPlayCompleted = true;
                    }
                }
            } else {
                mFinishBtn.setImageResource(R.drawable.ic_confirm_normal);
            }
        }

        /**
         * Checks again because it runs a second after scheduling; progress is saved with the
         * rating check once the dialog is shown.
         */
        private void showRewardDialog() {
            if (isFinishing()) return;
            new RewardSalesDialog(PlayActivity.this).show();
            saveCompletionProgress(true);
        }

        /**
         * Runs on the database scheduler; the row is keyed only by the picture id.
         */
        private Boolean saveRewardSale() throws Exception {
            RewardSales sales = new RewardSales();
            sales.name = mBmpID;
            AppDatabase.getInst()
                    .rewardSalesDao()
                    .saveSync(sales);
            return true;
        }

        @Override
        public void onScaleSize(final float min, final float currentSize, final float max) {
            boolean isFromWorkThread = Looper.myLooper() != Looper.getMainLooper();
            if (isFromWorkThread) {
                Handler handler = AndroidScheduler.getMainThreadHandler();
                handler.post(() -> applyScaleOnMainThread(min, currentSize, max));
            } else {
                applyScale(min, currentSize, max);
            }

        }

        private void applyScaleOnMainThread(float min, float currentSize, float max) {
            applyScale(min, currentSize, max);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void checkColorFillComplete(boolean[] isColorFinish) {
            runOnUiThread(() -> {
                mColorAdapter.setIsColorFinish(isColorFinish);
                mColorAdapter.notifyDataSetChanged();
                final int index = mAction.getIndex();
                if (index >= 0 && !isColorFinish[index]) {
                    mTintView.setEnabled(true);
                    if (!App.getInst().isVip()) {
                        mPropUserTintBadge.show();
                    }
                } else {
                    mTintView.setEnabled(false);
                    mPropUserTintBadge.hide();
                }
            });
        }
    }

    /**
     * Text is set in a post on the tint view, after it is attached. VIP users see the infinity
     * sign and no forced show. Non-VIP badges show only for stock of zero or more, so negative
     * stock leaves the badge hidden. The bucket and bomb badges below follow the same pattern.
     */
    private void createPropUserTintBadge() {
        mPropUserTintBadge = new BadgeView(this, $(R.id.play_tint));
        mPropUserTintBadge.setTextSize(10f);
        mPropUserTintBadge.setGravity(Gravity.CENTER_HORIZONTAL);
        $(R.id.play_tint).post(() -> {
            GameConfigures configures = GameConfigures.getInst();
            mPropUserTintBadge.setText(String.valueOf(configures.getPropUserTint()));
            if (App.getInst().isVip()) {
                mPropUserTintBadge.setText("\u221E"); // 无穷大
            }
            if (configures.getPropUserTint() >= 0 && !App.getInst().isVip()) {
                mPropUserTintBadge.show();
            }
        });
    }

    private void createPropBucketBadge() {
        propBucketBadge = new BadgeView(this, mBucketView);
        propBucketBadge.setTextSize(10f);
        propBucketBadge.setGravity(Gravity.CENTER_HORIZONTAL);
        mBucketView.post(() -> {
            GameConfigures instance = GameConfigures.getInst();
            propBucketBadge.setText(String.valueOf(instance.getPropBucket()));
            if (App.getInst().isVip()) {
                propBucketBadge.setText("\u221E"); // 无穷大
            }
            if (instance.getPropBucket() >= 0 && !App.getInst().isVip()) {
                propBucketBadge.show();
            }
        });
    }

    private void createPropBombBadge() {
        propBombBadge = new BadgeView(this, mBombView);
        propBombBadge.setTextSize(10f);
        propBombBadge.setGravity(Gravity.CENTER_HORIZONTAL);
        mBombView.post(() -> {
            GameConfigures instance = GameConfigures.getInst();
            propBombBadge.setText(String.valueOf(instance.getPropBomb()));
            if (App.getInst().isVip()) {
                propBombBadge.setText("\u221E"); // 无穷大
            }
            if (instance.getPropBomb() >= 0 && !App.getInst().isVip()) {
                propBombBadge.show();
            }
        });
    }

    /**
     * 显示主色盘
     */
    private void paletteClick(ToolBarImageView v) {
        // Ignored while no colour is selected, for example in eraser mode where the index is -1.
        if (mAction.getIndex() < 0) return;
        v.setChecked(!v.isChecked());
        if (v.isChecked()) {
            showColorCard(true);
        } else {
            hideColorCard();
        }
    }

    /**
     * openUser is stored under HIDE_ADS, which suppresses the entry interstitial. The play event
     * is recorded before the activity starts.
     */
    public static void start(Activity activity, String bitmapID, String mapping, boolean openUser, boolean isNew) {
        Intent intent = new Intent();
        intent.setClass(activity, PlayActivity.class);
        intent.putExtra(BMP_ID_TAG, bitmapID);
        intent.putExtra(HIDE_ADS, openUser);
        intent.putExtra(CONF_PATH_TAG, mapping);
        intent.putExtra(IS_NEW, isNew);
        AdjustEventUtils.play();
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The interstitial type label is set before the back handling that may show an ad. If the
        // super call throws IllegalStateException, the activity simply finishes.
        AdFunc.willShowInterstitialAdsType = "退出游戏页面";
        try {
            saveCompletionProgress(false);
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected String pageName() {
        return "Play";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Order matters. loadData feeds initColorPool, which builds mAction and mColorAdapter.
        // loadGame's posted task uses the adapter, and the listener is set only once mAction
        // exists.
        loadData();
        bindView();
        interstitialAds();
        initColorPool();
        loadGame();
        mDrawingBoard.setOnDrawingBoardListener(mAction);
        mRecoveryBtn.setEnabled(false);
        loadUserConfigures();
        createPropUserTintBadge();
        createPropBucketBadge();
        createPropBombBadge();
        initCustomColorCard();
        // The one-click timer starts from the stored stock; later changes arrive through
        // onConfigureChanged.
        mOneClickTimer.setTime(GameConfigures.getInst().getPropOneClick());

        // The side bar exists only for users who are not VIP at creation; the lifecycle callbacks
        // skip it when it is null.
        if (!App.getInst().isVip() && mSideBarUtils == null)
            mSideBarUtils = new SideBarUtils(this);

        if (mBgm == null) mBgm = new BackgroundMusic();
        mBgm.play(this);

        ((CountDownView) $(R.id.play_one_click)).setCountDownViewEvent(new TimerAndCountDownEvent() {
            // Countdown state for one press-and-hold: the board's one-click job, the last
            // remaining amount reported, and the amount held when the press began.
            private Disposable timerDisposable;
            private int lastValue;
            private int downValue;

            // Returns at once when no run is active, so the end and release paths can both call
            // it. The listener is detached before cancelling so no late update arrives. The stock
            // is applied as the last step.
            private void stopTimer() {
                synchronized (this) {
                    if (timerDisposable == null) return;
                    valueTimer.setValueTimerListener(null);
                    valueTimer.cancel();
                    timerDisposable.dispose();
                    timerDisposable = null;

                    GameConfigures.getInst().applyPropOneClick();
                }
            }

            // Records whether this press actually started a countdown, so onUp ignores presses
            // that opened the dialog.
            private boolean pressed;

            @Override
            public void onDown() {
                pressed = false;
                final boolean vip = App.getInst().isVip();
                GameConfigures gConfig = GameConfigures.getInst();
                int value = gConfig.getPropOneClick();
                // A VIP with less than 80000 counts as having 99990 for this press. The stored
                // stock changes only through later timer updates.
                if (vip && value < 80 * 1000) {
                    value = 99990;
                }
                // A press needs at least 16. The 16 is taken up front and the timer runs from the
                // rest, while downValue keeps the full amount. For example, stock 10000 starts the
                // timer at 9984, and a release at 7000 logs 3000 used.
                if (value >= 16) {
                    pressed = true;
                    timerDisposable = mDrawingBoard.oneClickedFinish(this);
                    // No countdown starts when the board returns no job.
                    if (timerDisposable == null) return;
                    valueTimer.setValueTimerListener(this);
                    value -= 16;
                    valueTimer.start(value);
                    mTopTimer.setVisibility(View.VISIBLE);
                    downValue = value + 16;
                } else {
                    showOneClickDialog();
                }
            }

            @Override
            public void onUp() {
                if (!pressed) return;
                mTopTimer.setVisibility(View.GONE);
                stopTimer();
                valueTimer.cancel();
                if (downValue > lastValue) {
                    LogEvent.userResource(PlayActivity.this, "UserOneClick", downValue - lastValue);
                }
            }

            // One timer per countdown view, reused across presses; the methods above refer to it
            // despite its later declaration.
            private final ValueTimer valueTimer = new ValueTimer();

            @Override
            public void onValueTimerEnd(int timeFinish) {
                // Running out sets the stock to zero and stops the run. Non-VIP users are then
                // offered the one-click dialog.
                lastValue = timeFinish;
                GameConfigures.getInst().setPropOneClick(0);
                stopTimer();
                mTopTimer.setVisibility(View.GONE);
                if (App.getInst().isVip()) {
                    return;
                }
                showOneClickDialog();
            }

            @Override
            public void onValueTimerUpdate(int remain) {
                lastValue = remain;
                // Each tick writes the remainder into the config without applying it; stopTimer
                // applies it when the run ends.
                GameConfigures.getInst().setPropOneClick(remain);
                mOneClickTimer.setTime(remain);
                mTopTimer.setTime(remain);
            }
        });

        // Checks on the database scheduler whether this picture was already rewarded and stores
        // the answer in mGift.
        Observable.fromCallable(() -> {
            mGift = AppDatabase.getInst().rewardSalesDao().exist(mBmpID) > 0;
            return true;
        }).subscribeOn(AppDatabase.getInst().scheduler())
                .subscribe();
        // Registered under TAG; onDestroy removes the same key.
        GameConfigures.getInst().onConfigureChange.put(TAG, this);

        // Logs the play start and starts the clock that exitEvent reads.
        if (!mPlayCompleted) {
            LogEvent.playStart(this, mNew);
            mNew = false;
            mDurationStart = SystemClock.elapsedRealtime();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so config changes stop reaching this screen. Pending
        // subscriptions are cleared before the board and action are destroyed, and the exit event
        // is logged last.
        GameConfigures.getInst().onConfigureChange.remove(TAG);
        eraserOnClick();
        mDisposable.clear();
        mDrawingBoard.onDestroy();


        mAction.onDestroy();
        super.onDestroy();
        if (mBgm != null) {
            mBgm.release();
        }

        exitEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = true;
        if (mSideBarUtils != null)
            mSideBarUtils.pause();

        if (mBgm != null) {
            mBgm.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resets the board paint on every resume, and the action's path only after a pause.
            // Errors are printed so the rest of onResume still runs.
            mDrawingBoard.resetPaint();
            if (isResume) {
                mAction.resetPath();
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
        isResume = false;
        if (mSideBarUtils != null)
            mSideBarUtils.resume();

        if (mBgm != null) {
            mBgm.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        reloadADs();
        if (mSideBarUtils != null)
            mSideBarUtils.start();
    }

    @Override
    protected void onStop() {
        // The banner is hidden on stop unless the activity is finishing; onStart loads it again.
        if (!isFinishing()) AdManager.hideBanner(findViewById(R.id.play_ad_view));
        super.onStop();
        if (mSideBarUtils != null)
            mSideBarUtils.stop();
    }


    /**
     * Subclass of DebouncingOnClickListener; every toolbar button sends its taps here, and they
     * are routed by view id.
     */
    private final class ClickDispatcher extends DebouncingOnClickListener {

        @Override
        public void doClick(View v) {
            int id = v.getId();
            if (id == R.id.play_bucket) {
                bucketOnClick();
            } else if (id == R.id.play_bomb) {
                bombOnClick();
            } else if (id == R.id.play_clear_color) {
                eraserOnClick();
            } else if (id == R.id.play_wall_btn) {
                wallClick();
            } else if (id == R.id.play_double_finger) {
                doubleFingerClick(v);
            } else if (id == R.id.play_recovery) {
                recoveryClick();
            } else if (id == R.id.play_go_help) {
                helpClick();
            } else if (id == R.id.play_tint) {
                tintClick(v);
            } else if (id == R.id.play_go_back) {
                backClick();
            } else if (id == R.id.play_palette) {
                paletteClick(((ToolBarImageView) v));
            } else if (id == R.id.play_go_bgm) {
                // The music dialog needs the player created in onCreate.
                if(mBgm==null){return;}
                new BackgroundMusicDialog(PlayActivity.this, mBgm).show();
            }
        }
    }

    private void backClick() {
        onBackPressed();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadGame() {
        // Runs as a task posted to the board's queue, after the view is attached. A missing
        // bitmap, or a load that throws NullBitmapException or ArrayIndexOutOfBoundsException,
        // closes the screen. On success the pool shows the board's changeable colours and selects
        // position 0.
        mDrawingBoard.post(() -> {
            mDrawingBoard.resetPaint();
            Bitmap bitmap = PixelUtils.getBitmapLocalNotThrowException(mBmpID);
            if (bitmap == null) {
                finish();
                return;
            }
            try {
                mDrawingBoard.loadBitmap(bitmap, mBmpID, mConfigPath);
                mColorAdapter.setColorPool(mDrawingBoard.getChangeColorPool()).notifyDataSetChanged();
                mColorAdapter.setPosition(0);
            } catch (NullBitmapException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
                finish();
            }
        });
    }

    private void interstitialAds() {
        GameConfigures instance = GameConfigures.getInst();
        boolean finish = instance.isFinishGuide();
        // After the guide has been completed once, each entry shows an interstitial unless the
        // launcher asked to hide ads. The first entry instead marks the guide done and shows the
        // user guide after layout, with no interstitial.
        if (finish) {
            if (!mHideAds) {
                Ads.INTERSTITIAL("进入游戏页面", null).showAd(this, true, null, false, true, null);
            }
        }

        if (!finish) {
            $(R.id.play_main).post(()->{
                instance.applyFinishGuide();
                new UserGuideDialog(this).show();
            });
        }
    }

    /**
     * Each prop type updates its own badge or timer, VIP users get the infinity sign, and other
     * types are ignored.
     */
    @Override
    public void onConfigureChanged(@GameConfigures.ConfigureType int type) {
        // Configuration changes may arrive on any thread.
        AndroidScheduler.postMainThread(() -> {
            GameConfigures configures = GameConfigures.getInst();
            App app = App.getInst();
            switch (type) {
                case GameConfigures.ConfigureType.PROP_BOMB:
                    if (app.isVip()) {
                        propBombBadge.setText("\u221E"); // 无穷大
                    } else {
                        propBombBadge.setText(String.valueOf(configures.getPropBomb()));
                    }
                    break;
                case GameConfigures.ConfigureType.PROP_BUCKET:
                    if (app.isVip()) {
                        propBucketBadge.setText("\u221E"); // 无穷大
                    } else {
                        propBucketBadge.setText(String.valueOf(configures.getPropBucket()));
                    }
                    break;
                case GameConfigures.ConfigureType.PROP_ONE_CLICK:
                    mOneClickTimer.setTime(configures.getPropOneClick());
                    break;
                case GameConfigures.ConfigureType.PROP_USER_TINT:
                    if (app.isVip()) {
                        mPropUserTintBadge.setText("\u221E"); // 无穷大
                    } else {
                        mPropUserTintBadge.setText(String.valueOf(configures.getPropUserTint()));
                    }
                    break;
            }
        });
    }

    /**
     * 退出页面，记录（时长，是否完成）
     */
    private void exitEvent() {
        // Play time in whole seconds since onCreate; a negative value logs nothing. A completed
        // play is logged once per instance. Otherwise exits of at least three seconds are logged,
        // so 2.9 s truncates to 2 and is dropped.
        long secondInterval =
                (SystemClock.elapsedRealtime() - mDurationStart) / 1000L;
        if (secondInterval < 0) return;
        if (mPlayCompleted) {
            if (!mPlayCompletedMarked) {
                LogEvent.playCompleted(this, (int) secondInterval);
            }
            mPlayCompletedMarked = true;
        } else if (secondInterval >= 3) {
            LogEvent.playExit(this, (int) secondInterval);
        }
    }
}
