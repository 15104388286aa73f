/*
 * Shows a finished painting animating on a PaintingWall and lets the user save it to the gallery
 * or share it, either as a PNG of the artwork or as an MP4 of the painting sequence. Each of the
 * three buttons stores a mode in functionSwitch and opens one shared dialog. That dialog's image
 * or video choice passes a storage permission check, then runs imageClick or videoClick, which
 * branch on the mode. Video encoding runs on a computation thread and reports progress to a
 * ProgressDialog. The encoded path is cached in mVideoPath and reused while the background switch
 * still matches the value used for encoding; every Rx subscription is held in mDisposables until
 * onDestroy.
 */
package com.cyroren.colour.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.cyroren.colour.R;
import com.cyroren.colour.dialogs.SeqBmpRecMp4;
import com.cyroren.colour.dialogs.ShareVideoAndImageDialog;
import com.cyroren.colour.utils.AdjustEventUtils;
import com.cyroren.colour.utils.DebouncingOnClickListener;
import com.cyroren.colour.utils.LogEvent;
import com.cyroren.colour.view.PaintingWall;
import com.ixtafen.sharedx.MediaStoreImages;
import com.ixtafen.sharedx.MediaStoreVideos;
import com.ixtafen.sharedx.SharedX;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.solvino.common.base.rx.RxSchedulers;

public class DisplayActivity extends BaseActivity {
    /**
     * Intent extra keys, written by startHere and read back in initData.
     */
    public static final String TAG_BMP_ID = "b_id";
    public static final String TAG_CONFIG_PATH = "con_p";

    /**
     * Stored in functionSwitch by ClickHolder; with any other value, including the initial 0,
     * imageClick and videoClick match no case.
     */
    public static final int FUNC_ENCODING = 1;
    public static final int FUNC_SHARE_MORE = 2;
    public static final int FUNC_SHARE_IN = 3;
    public static final String TAG = "DisplayActivity";

    /**
     * Set in onCreate to the package name plus ".provider" and handed to every SharedX
     * share-intent builder.
     */
    private String mAuthority;
    private String mBID;

    private PaintingWall mWall;

    private int functionSwitch;
    /**
     * Null until the first encode starts and again after a failed one. It is assigned on the
     * computation thread inside executeVideo.
     */
    private String mVideoPath;
    private boolean mShowBackground = true;
    /**
     * Background setting the cached video was encoded with; isVideoEqual compares it with
     * mShowBackground.
     */
    private boolean mPreMoveShowBackground = true;
    /**
     * Whether mVideoPath has been inserted into the gallery since it was last encoded.
     */
    private boolean mVideoSaved;
    /**
     * One debounced listener serves all three action buttons.
     */
    private final ClickHolder mClickHolder = new ClickHolder();
    private ShareVideoAndImageDialog mShareDlg;
    private String mConfigPath;
    /**
     * Created on the first encode and reused for later ones.
     */
    private ProgressDialog mDialog;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    private void bindOnClick() {
        findViewById(R.id.act_paint_encoding).setOnClickListener(mClickHolder);
        findViewById(R.id.act_paint_share_inst).setOnClickListener(mClickHolder);
        findViewById(R.id.act_paint_share_more).setOnClickListener(mClickHolder);
    }

    /**
     * A failed delete is ignored: the boolean result and any exception are both dropped.
     */
    private void deleteQuietly(@NonNull File file) {
        if (!file.exists()) return;
        try {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void executeVideo(@NonNull FinishCallback onClick) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
        }
        mDialog.setTitle(R.string.transcoding);
        mDialog.setMessage(getString(R.string.transcoding_text));
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setCancelable(false);
        mDialog.show();
        mDialog.setMax(100);
        // The wall animation is stopped here and not restarted by this method.
        if (mWall.isStarting()) mWall.stop();
        // Cleared before encoding so the new file counts as not yet saved, even if the encode
        // fails.
        mVideoSaved = false;
        Disposable subscribe = Observable.create(e -> {
            SeqBmpRecMp4 seqBmpRecMp4 = new SeqBmpRecMp4(DisplayActivity.this, mBID, mConfigPath) {
                @Override
                public void updateProgressBar(int progress) {
                    e.onNext(progress);
                }
            };
            // load reads mShowBackground at this moment on the worker thread and returns the
            // output path, so the error handler can delete the file even if execute throws.
            mVideoPath = seqBmpRecMp4.load(mShowBackground);
            seqBmpRecMp4.execute();
            // Recorded only when execute returns without throwing, so the cache key matches the
            // video actually written.
            mPreMoveShowBackground = mShowBackground;
            e.onComplete();
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> mDialog.setProgress((int) o), e -> {
                    mDialog.dismiss();
                    if (mVideoPath != null) deleteQuietly(new File(mVideoPath));
                    mVideoPath = null;
                    toast(R.string.operation_failed);
                }, () -> {
                    mDialog.dismiss();
                    toast(R.string.operation_successful);
                    onClick.onFinish();
                });
        mDisposables.add(subscribe);
    }

    /**
     * 临时文件夹
     */
    @NonNull
    private File getTemporaryFolder() {
        // A subfolder of the app cache directory, created on demand for shared PNGs.
        File tempFile = new File(getCacheDir(), "TemporaryShared");
        tryMkdirs(tempFile);
        return tempFile;
    }

    /**
     * Runs after the permission check from the share dialog. AdjustEventUtils.share() fires after
     * every branch, saving to the gallery included.
     */
    private void imageClick() {
        switch (functionSwitch) {
            case FUNC_ENCODING:
                Bitmap artwork = mWall.getArtwork();
                // With no subscribeOn, the insert runs synchronously on the calling thread when
                // subscribe is called. A null insert result becomes false and a save_failed toast.
                Disposable subscribe = Observable.fromCallable(() -> MediaStoreImages.insertImage(DisplayActivity.this.getContentResolver(),
                        artwork, "image/png", "No.Color") != null)
                        .subscribe(aBoolean -> toast(aBoolean ? R.string.save_ok : R.string.save_failed),
                                e -> toast(R.string.save_failed));
                mDisposables.add(subscribe);
                break;
            case FUNC_SHARE_MORE:
                // Named by the current epoch milliseconds, so repeated shares write separate
                // files. A null path means the PNG write failed, and shareImage then only shows a
                // failure toast.
                String newPath = temporarySave(mWall.getArtwork(), System.currentTimeMillis() + ".png");
                shareImage(newPath != null, newPath, true);
                LogEvent.saveOrShare(this, true, true);
                break;
            case FUNC_SHARE_IN:
                newPath = temporarySave(mWall.getArtwork(), System.currentTimeMillis() + ".png");
                shareImage(newPath != null, newPath, false);
                LogEvent.saveOrShare(this, true, true);
                break;
        }
        AdjustEventUtils.share();
    }

    private void initData() {
        Intent intent = getIntent();
        mBID = intent.getStringExtra(TAG_BMP_ID);
        mConfigPath = intent.getStringExtra(TAG_CONFIG_PATH);
        mWall = (PaintingWall) $(R.id.act_paint_wall);
        $(R.id.act_paint_back).setOnClickListener(v -> onBackPressed());
    }

    /**
     * 存储权限
     */
    private void requestPermissions(@NonNull Runnable onTrue, String permissions) {
        if (getApplicationInfo().targetSdkVersion <= 32) {
            if (Build.VERSION.SDK_INT > 32) {
                onTrue.run();
                return;
            }
            permissions = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        final OnPermissionCallback onPermissionCallback = new OnPermissionCallback() {

            @Override
            public void onGranted(@NonNull List<String> permissions, boolean all) {
                onTrue.run();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                Toast.makeText(getApplication(), R.string.request_permission, Toast.LENGTH_SHORT).show();
            }
        };
        XXPermissions.with(this).permission(permissions).request(onPermissionCallback);
    }

    /**
     * isShareToChoose picks a system chooser or the Instagram-specific intent. If no activity can
     * handle the intent, the exception is turned into a failure toast.
     */
    private void shareImage(boolean isSuccess, String path, boolean isShareToChoose) {
        if (isSuccess) {
            if (isShareToChoose) {
                Intent sendIntent = SharedX.createShareIntent(this, path, mAuthority, "image/png");
                try {
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share_to)));
                } catch (ActivityNotFoundException e) {
                    toast(R.string.operation_failed);
                }
            } else {
                try {
                    startActivity(SharedX.createShareIntentToInstagram(this, path, mAuthority, "image/png"));
                } catch (ActivityNotFoundException e) {
                    toast(R.string.operation_failed);
                }
            }
        } else {
            toast(R.string.operation_failed);
        }
    }

    /**
     * A cached video whose background setting still matches is shared directly. Otherwise the
     * video is encoded first and the same sharing is done in the finish callback.
     */
    private void shareVideo(boolean isShareTo) {
        if (isVideoEqual()) {
            if (isShareTo) {
                try {
                    startActivity(Intent.createChooser(SharedX.createShareIntent(this, mVideoPath, mAuthority, "video/mp4"), getString(R.string.share_to)));
                } catch (ActivityNotFoundException e) {
                    toast(R.string.operation_failed);
                }
            } else {

                try {
                    startActivity(SharedX.createShareIntentToInstagram(this, mVideoPath, mAuthority, "video/mp4"));
                } catch (ActivityNotFoundException e) {
                    toast(R.string.operation_failed);
                }
            }
        } else {
            executeVideo(() -> {
                if (isShareTo) {
                    Intent sendIntent = SharedX.createShareIntent(this, mVideoPath, mAuthority, "video/mp4");
                    try {
                        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_to)));
                    } catch (ActivityNotFoundException e) {
                        toast(R.string.operation_failed);
                    }
                } else {
                    try {
                        startActivity(SharedX.createShareIntentToInstagram(this, mVideoPath, mAuthority, "video/mp4"));
                    } catch (ActivityNotFoundException e) {
                        toast(R.string.operation_failed);
                    }
                }
            });
        }
    }

    /**
     * Both extras may be null; initData stores them as given and the wall loads from them.
     */
    public static void startHere(Activity activity, String id, String configPath) {
        Intent intent = new Intent(activity, DisplayActivity.class);
        intent.putExtra(TAG_BMP_ID, id);
        intent.putExtra(TAG_CONFIG_PATH, configPath);
        activity.startActivity(intent);
    }

    /**
     * 临时分享保存
     * 分享图片专用
     *
     * @param bmp bitmap
     * @param fileName 存储名
     * @return 保存路径
     */
    private String temporarySave(Bitmap bmp, String fileName) {
        File tempFile = getTemporaryFolder();
        File newFile = new File(tempFile, fileName);
        try {
            try (FileOutputStream out = new FileOutputStream(newFile)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
        } catch (IOException e) {
            deleteQuietly(newFile);
            e.printStackTrace();
            return null;
        }
        newFile.deleteOnExit();
        return newFile.getAbsolutePath();
    }


    /**
     * The mkdirs result is ignored, so a folder that cannot be created shows up later as an
     * IOException in temporarySave.
     */
    private void tryMkdirs(@NonNull File file) {
        if (file.exists()) return;
        file.mkdirs();
    }

    /**
     * For saving there are three cases: a matching video already in the gallery gets a video_exist
     * toast, a matching unsaved one is inserted, and anything else is encoded first. mVideoSaved
     * turns true only after a non-null insert, so a failed save can be retried without
     * re-encoding.
     */
    private void videoClick() {
        switch (functionSwitch) {
            case FUNC_ENCODING:
                if (isVideoEqual() && mVideoSaved) {
                    toast(R.string.video_exist);
                } else if (isVideoEqual()) {
                    saveVideo(mVideoPath);
                } else {
                    // Saves to the gallery only after a successful encode. An existing matching
                    // video is saved once.
                    executeVideo(() -> saveVideo(mVideoPath));
                }
                break;
            case FUNC_SHARE_MORE:
                shareVideo(true);
                break;
            case FUNC_SHARE_IN:
                shareVideo(false);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // If the superclass throws IllegalStateException, the activity is finished directly,
            // so back still closes the screen.
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        mAuthority = getPackageName() + ".provider";
        SwitchCompat act_paint_back_switch = findViewById(R.id.act_paint_display_back_switch);
        TextView tagTextView = findViewById(R.id.act_paint_tip);
        bindOnClick();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before the post below, because it assigns mWall and reads the intent extras.
        initData();
        // Deferred through the view's message queue. An IOException from loadBitmapID is only
        // printed, and start is then skipped.
        mWall.post(() -> {
            try {
                mWall.loadBitmapID(mBID, mConfigPath);
                mWall.start(26);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        mShareDlg = new ShareVideoAndImageDialog(this);
        mShareDlg.init(new ShareVideoAndImageDialog.VideoImageClickListener() {
            @Override
            public void image(View v) {
                // The dialog is dismissed right away, before the permission result arrives. The
                // chosen action runs later from the permission callback.
                requestPermissionsThen(DisplayActivity.this,
                        () -> runImageClick(DisplayActivity.this), Manifest.permission.READ_MEDIA_IMAGES);
                getShareDialog(DisplayActivity.this).dismiss();
            }

            @Override
            public void video(View v) {
                requestPermissionsThen(DisplayActivity.this,
                        () -> runVideoClick(DisplayActivity.this), Manifest.permission.READ_MEDIA_VIDEO);
                getShareDialog(DisplayActivity.this).dismiss();
            }
        });
        // Changing the background makes isVideoEqual false, so the next video action encodes
        // again. For example, encoding with the switch on stores true, and turning it off gives
        // false != true.
        act_paint_back_switch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            mShowBackground = isChecked;
            mWall.setBackground(isChecked);
            mWall.postInvalidate();
        });
        tagTextView.setTextColor(Color.BLACK);
        tagTextView.setText(Html.fromHtml(getString(R.string.hash_tag)));
        tagTextView.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            final String label = getString(R.string.topic_tag);
            //noinspection ConstantConditions
            clipboard.setPrimaryClip(ClipData.newPlainText(label, label));
            Toast.makeText(this, R.string.tag_copy, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the animation, dismisses any open progress dialog and disposes pending
        // subscriptions, so no encode or save callback touches a destroyed activity.
        if (mWall.isStarting()) mWall.stop();
        if (mDialog != null) mDialog.dismiss();
        mDisposables.clear();
        super.onDestroy();
    }

    /**
     * A thrown error and a null insert result are reported to the user as failures.
     */
    public void saveVideo(String videoPath) {
        final Disposable subscribe = Observable.fromCallable(() -> MediaStoreVideos.insertVideo(DisplayActivity.this.getContentResolver(),
                        videoPath, "video/mp4", "No.Color", "No.Color Game Video") != null)
                .compose(RxSchedulers.ioToMain())
                .subscribe(aBoolean -> {
                    // Only a non-null insert marks the video saved. A null result shows
                    // save_failed and an exception shows operation_failed.
                    if (aBoolean) mVideoSaved = true;
                    toast(aBoolean ? R.string.save_ok : R.string.save_failed);
                }, e -> {
                    toast(R.string.operation_failed);
                    e.printStackTrace();
                });
        mDisposables.add(subscribe);
    }

    @Nullable
    @Override
    protected String pageName() {
        return "Display";
    }

    /**
     * Each button sets the mode before showing the dialog, so the later image or video choice
     * reads the mode of the last button tapped. Views with other IDs are ignored.
     */
    public final class ClickHolder extends DebouncingOnClickListener {
        @Override
        public void doClick(View v) {
            int id = v.getId();
            if (id == R.id.act_paint_encoding) {
                functionSwitch = FUNC_ENCODING;
                getShareDialog(DisplayActivity.this).setTitle(getString(R.string.encoding));
                getShareDialog(DisplayActivity.this).show();
            } else if (id == R.id.act_paint_share_inst) {
                functionSwitch = FUNC_SHARE_IN;
                getShareDialog(DisplayActivity.this).setTitle(getString(R.string.share_instagram));
                getShareDialog(DisplayActivity.this).show();
            } else if (id == R.id.act_paint_share_more) {
                functionSwitch = FUNC_SHARE_MORE;
                getShareDialog(DisplayActivity.this).setTitle(getString(R.string.share_to));
                getShareDialog(DisplayActivity.this).show();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Deprecated
    void showRationaleForRecord(PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.allow, (dialog, which) -> request.grant(new String[]{}))
                .setNegativeButton(R.string.refuse, (dialog, which) -> request.deny())
                .setCancelable(false)
                .setMessage(R.string.share_request_permission)
                .show();
    }

    /**
     * True only when a video path exists and it was encoded with the current background setting.
     */
    private boolean isVideoEqual() {
        return mVideoPath != null && mPreMoveShowBackground == mShowBackground;
    }

    /**
     * Called by executeVideo on the main thread after a successful encode.
     */
    interface FinishCallback {
        void onFinish();
    }

    /* =========== */
    /* ==  Toast  == */

    private void toast(@StringRes int id) {
        // Uses the application context, so toasts do not hold a reference to this activity.
        Toast.makeText(getApplication(), id, Toast.LENGTH_SHORT).show();
    }

    /**
     * These static helpers take the activity explicitly and forward to its private members. The
     * dialog listener and ClickHolder call through them.
     */
    static ShareVideoAndImageDialog getShareDialog(DisplayActivity instance) {
        return instance.mShareDlg;
    }

    static void setFunctionSwitch(DisplayActivity instance, int value) {
        instance.functionSwitch = value;
    }

    static void runImageClick(DisplayActivity instance) {
        instance.imageClick();
    }

    static void requestPermissionsThen(DisplayActivity instance, Runnable action, String permissions) {
        instance.requestPermissions(action, permissions);
    }

    static void runVideoClick(DisplayActivity instance) {
        instance.videoClick();
    }
}
