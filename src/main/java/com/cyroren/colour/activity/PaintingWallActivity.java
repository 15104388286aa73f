/*
 * Shows a painted artwork replaying on a PaintingWall and lets the user save or share it, either
 * as a PNG image or as a transcoded video. Each of the three buttons sets shareMode (1 saves, 2
 * shares through a chooser, 3 shares to one fixed package) and opens an ActionMenu. The menu's
 * image or video choice then passes through PermissionHelper into saveOrShare, transcode or
 * shareVideo. Shared fields link these steps: imagePath and videoPath hold the last files written,
 * and videoReady together with lastBackground versus background decides whether an existing video
 * can be reused or must be transcoded again. Transcoding pauses painting and runs off the main
 * thread.
 */
package com.cyroren.colour.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ew.sdk.SDKAgent;
import com.cyroren.colour.R;
import com.cyroren.colour.core.VideoTranscoder;
import com.cyroren.colour.core.ui.popup.ActionMenu;
import com.cyroren.colour.core.ui.popup.ActionMenu.ActionMenuListener;
import com.cyroren.colour.ad.base.AdBaseActivity;
import com.cyroren.colour.ad.util.PackageChecker;
import com.cyroren.colour.view.PaintingWall;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executors;

import me.lime.easyutilslibs.image.BitmapUtils;
import permissions.dispatcher.PermissionRequest;

/**
 * 精彩赏析界面
 */

public class PaintingWallActivity extends AdBaseActivity {

    private ActionMenu actionMenu;
    /**
     * imagePath and videoPath name the most recent image and video files written here, and are set
     * to null when writing fails; bookId and contentPath come from the starting intent and go to
     * both the painting view and the transcoder.
     */
    private String imagePath, videoPath, bookId, contentPath;
    public final String imageType = "image/*", videoType = "video/*";
    private PaintingWall paintingWall;
    private ProgressDialog progressDialog;
    @BindView(R.id.act_paint_main)
    RelativeLayout mMainLayout;
    @BindView(R.id.act_paint_display_back_switch)
    SwitchCompat mBackgroundSwitch;
    @BindView(R.id.act_paint_tip)
    TextView mTopicTextView;
    /**
     * Set by the last button pressed: 1 saves, 2 shares through the system chooser, 3 shares to
     * one fixed package; it stays 0 until a button is pressed, and every switch on it does nothing
     * for 0.
     */
    private int shareMode = 0;
    /**
     * background follows the switch and lastBackground holds the value used by the last transcode.
     * A stored video is reused only when videoReady is true and the two match; e.g. a video made
     * with background true, then the switch turned off, gives false != true, so it is transcoded
     * again.
     */
    private boolean videoReady = false, background = true, lastBackground = true;

    /**
     * Passes the book id and content path under the extra keys that initViews reads back, so the
     * keys in both places must match.
     */
    public static void start(Activity act, String id, String path) {
        Intent starter = new Intent(act, PaintingWallActivity.class);
        starter.putExtra("b_id", id);
        starter.putExtra("con_p", path);
        act.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_painting_wall);
        // ButterKnife.bind has to run before the listener setup below, which reads the bound
        // switch and text view fields.
        ButterKnife.bind(this);
        SDKAgent.onCreate(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initViews();
        // Deferred with post so loading runs after onCreate returns and the view is attached. An
        // IOException is logged and reported, and the screen is closed.
        paintingWall.post(() -> {
            try {
                paintingWall.loadArtwork(bookId, contentPath);
                paintingWall.startPainting(26L);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
                finish();
            }
        });
        // A video choice in save mode transcodes only when no reusable video exists, and its empty
        // callback means nothing follows; both share modes go through the permission check to
        // shareVideo. An image choice is handed to PermissionHelper's saveOrShare check whatever
        // the mode.
        actionMenu = new ActionMenu(this);
        actionMenu.setListener(new ActionMenuListener() {
            @Override
            public void onVideoSelected(View root) {
                switch (shareMode) {
                    case 1:// 保存
                        if (videoPath == null || !videoReady || lastBackground != background) {
                            PermissionHelper.transcodeWithPermissionCheck(PaintingWallActivity.this, () -> {
                            });
                        } else {
                            Toast.makeText(PaintingWallActivity.this, R.string.video_exist, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2://分享
                        PermissionHelper.shareVideoWithPermissionCheck(PaintingWallActivity.this, true);
                        break;
                    case 3:
                        PermissionHelper.shareVideoWithPermissionCheck(PaintingWallActivity.this, false);
                        break;
                }
                actionMenu.dismiss();
            }

            @Override
            public void onImageSelected(View root) {
                PermissionHelper.saveOrShareWithPermissionCheck(PaintingWallActivity.this);
                actionMenu.dismiss();
            }
        });
        // Only the view is redrawn here; the changed flag also makes the next video request
        // transcode again, because it no longer matches lastBackground.
        mBackgroundSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            background = isChecked;
            paintingWall.setBackground(isChecked);
            paintingWall.postInvalidate();
        });
        mTopicTextView.setTextColor(Color.BLACK);
        mTopicTextView.setText(Html.fromHtml(getString(R.string.hash_tag)));
        // Tapping the hashtag text copies the plain topic tag string, which is used as both the
        // clip label and the clip text.
        mTopicTextView.setOnClickListener(v -> {
            ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            String copyTag = getString(R.string.topic_tag);
            assert manager != null;
            manager.setPrimaryClip(ClipData.newPlainText(copyTag, copyTag));
            Toast.makeText(this, R.string.tag_copy, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Reads the extras written by start; a missing extra leaves the field null, and that null is
     * what reaches loadArtwork.
     */
    private void initViews() {
        Intent i = getIntent();
        bookId = i.getStringExtra("b_id");
        contentPath = i.getStringExtra("con_p");
        paintingWall = findView(R.id.act_paint_wall);
        findView(R.id.act_paint_back).setOnClickListener(v -> onBackPressed());
    }

    /**
     * Shows a non-cancelable 0–100 progress dialog, pauses painting and then transcodes on a
     * background thread. call runs on the main thread, and only after a successful transcode.
     */
    @SuppressLint("StaticFieldLeak")
    void transcode(Callback call) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.transcoding);
        progressDialog.setMessage(getString(R.string.transcoding_text));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setMax(100);
        if (paintingWall.isPainting()) {// 编码必须暂停绘画
            paintingWall.pausePainting();
        }
        new AsyncTask<Void, Integer, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                boolean re;
                try {
                    // publishProgress forwards each progress value to onProgressUpdate on the main
                    // thread, which moves the dialog bar.
                    final VideoTranscoder transcoder = new VideoTranscoder(PaintingWallActivity.this, bookId, contentPath) {
                        @Override
                        public void onProgress(int progress) {
                            publishProgress(progress);
                        }
                    };
                    // prepare chooses the output path, with or without the background, before
                    // transcode writes to it; the path is stored even if transcode then fails.
                    videoPath = transcoder.prepare(background);
                    re = transcoder.transcode();
                } catch (IOException e) {
                    e.printStackTrace();
                    re = false;
                }
                return re;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                progressDialog.setProgress(values[0]);
            }

            // lastBackground is recorded on both outcomes, but after a failure videoReady is
            // false, so the next request transcodes anyway. On failure any partly written file is
            // deleted and videoPath cleared; an exception from that cleanup is printed and
            // ignored.
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                progressDialog.dismiss();
                lastBackground = background;
                videoReady = aBoolean;
                if (!videoReady) {
                    try {
                        File temp = new File(videoPath);
                        if (temp.exists()) temp.delete();
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                    videoPath = null;
                    Toast.makeText(PaintingWallActivity.this, R.string.operation_failed, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(PaintingWallActivity.this, R.string.operation_successful, Toast.LENGTH_LONG).show();
                    call.onComplete();
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Shares the existing video when it can be reused. Otherwise it transcodes first and shares
     * from the completion callback, so nothing is shared when transcoding fails. all picks the
     * chooser over the single-package share.
     */
    void shareVideo(boolean all) {
        if (videoPath == null || !videoReady || lastBackground != background) {// 没成功生成视频要重新生成
            PermissionHelper.transcodeWithPermissionCheck(PaintingWallActivity.this, () -> {
                if (all) shareIntent(videoType, videoPath);
                else shareToInstagram(videoType, videoPath);
            });
        } else {
            if (all) shareIntent(videoType, videoPath);
            else shareToInstagram(videoType, videoPath);
        }
    }

    /**
     * Mode 1 saves a PNG through BitmapUtils, and modes 2 and 3 write one with saveBitmap and
     * share it; mode 0 does nothing. Each call writes a new file named from currentTimeMillis.
     */
    void saveOrShare() {
        final Bitmap bitmap;
        switch (shareMode) { //  默认每次生成一张图片
            case 1:
                bitmap = paintingWall.getArtwork();
                final String file_name = System.currentTimeMillis() + ".png";
                if (BitmapUtils.saveBitmap(this,
                        bitmap,
                        "Pictures", file_name,
                        Bitmap.CompressFormat.PNG,
                        100)) {
                    Toast.makeText(this, getString(R.string.save_ok), Toast.LENGTH_LONG).show();
                    // Rebuilt by hand from the same folder name and file name that were passed to
                    // the library.
                    imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + file_name;
                } else {
                    Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_LONG).show();
                    imagePath = null;
                }
                break;
            case 2:
                // saveBitmap sets imagePath before returning true, and shareImage then reads that
                // path.
                shareImage(saveBitmap(paintingWall.getArtwork(), System.currentTimeMillis() + ".png"), true);
                break;
            case 3:
                shareImage(saveBitmap(paintingWall.getArtwork(), System.currentTimeMillis() + ".png"), false);
                break;
        }
    }

    /**
     * available is saveBitmap's result; when it is false a failure toast is shown and nothing is
     * shared.
     */
    void shareImage(boolean available, boolean all) {
        if (available) {
            if (all) {
                shareIntent(imageType, imagePath);
            } else {
                shareToInstagram(imageType, imagePath);
            }

        } else Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
    }

    void showRationale() {
        Toast.makeText(PaintingWallActivity.this, R.string.request_permission,
                Toast.LENGTH_SHORT)
                .show();
    }

    void showDenied() {
        Toast.makeText(PaintingWallActivity.this, R.string.request_permission,
                Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * The dialog can't be cancelled, so the user must answer: allow lets the pending request
     * proceed and refuse cancels it.
     */
    void showRationaleDialog(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.allow, (dialog, button) -> request.proceed())
                .setNegativeButton(R.string.refuse, (dialog, button) -> request.cancel())
                .setCancelable(false)
                .setMessage(R.string.share_request_permission)
                .show();
    }


    /**
     * The base class handles the result first, then the request code and results are passed on to
     * PermissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(PaintingWallActivity.this, requestCode, grantResults);
    }

    /**
     * path must not be null, since new File(null) throws. On Android N and later a FileProvider
     * content URI is sent with read and write grant flags; earlier versions get a plain file URI.
     */
    private void shareIntent(final String type, final String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this,
                    "com.cyroren.colourv2.provider",
                    file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)));
    }


    /**
     * Returns with a toast when the target package isn't installed. Unlike shareIntent, no chooser
     * is shown: setPackage sends the intent straight to that app, and setFlags replaces any flags
     * set earlier.
     */
    private void shareToInstagram(String type, String path) {
        if (!PackageChecker.isInstalled(this, "com.instagram.android")) {
            Toast.makeText(this, R.string.instagram_not_install, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(type);
        Uri uri;
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = FileProvider.getUriForFile(this,
                    "com.cyroren.colourv2.provider",
                    file);
        } else {
            uri = Uri.fromFile(file);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setPackage("com.instagram.android");
        startActivity(shareIntent);
    }

    /**
     * Writes bitmap as a full-quality PNG into the Pictures folder on external storage and stores
     * its absolute path in imagePath. On a write failure imagePath is cleared, the file removed
     * and false returned; if the folder can't be created, opening the stream fails and takes the
     * same route.
     */
    public boolean saveBitmap(Bitmap bitmap, String fileName) {
        File file = null, dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        if (!dir.exists()) {
            dir.mkdir();
        }
        file = new File(dir, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            imagePath = null;
            file.delete();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            imagePath = null;
            file.delete();
            return false;
        }
        // The file is scheduled for deletion when the VM exits, which the files saved in mode 1
        // are not.
        file.deleteOnExit();
        imagePath = file.getAbsolutePath();
        return true;
    }

    /**
     * From KitKat on, each of the three buttons sets its mode and opens the menu with a matching
     * title. On older versions the menu is skipped and the image action runs at once through the
     * same permission check.
     */
    @OnClick(R.id.act_paint_encoding)
    void clickEncoding() {
        shareMode = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionMenu.setTitle(getString(R.string.encoding));
            actionMenu.show(mMainLayout);
        } else {
            PermissionHelper.saveOrShareWithPermissionCheck(this);
        }
    }

    @OnClick(R.id.act_paint_share_inst)
    void clickShareIn() {
        shareMode = 3;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionMenu.setTitle(getString(R.string.share_instagram));
            actionMenu.show(mMainLayout);
        } else {
            PermissionHelper.saveOrShareWithPermissionCheck(this);
        }
    }

    @OnClick(R.id.act_paint_share_more)
    void clickShareMore() {
        shareMode = 2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionMenu.setTitle(getString(R.string.share_to));
            actionMenu.show(mMainLayout);
        } else {
            PermissionHelper.saveOrShareWithPermissionCheck(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops painting and closes the dialog so that neither is left running against a destroyed
        // activity.
        if (paintingWall.isPainting()) paintingWall.pausePainting();
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferences preferences = getSharedPreferences(getPackageName(), Activity.MODE_PRIVATE);
        // First_start is written only when the key is absent (read as -1), and it is then set to
        // -2. Later starts see -2 and leave it unchanged.
        if (preferences.getInt("First_start", -1) == -1)
            preferences.edit().putInt("First_start", -1 - 1).apply();
    }

    @Override
    public void onBackPressed() {
        // An IllegalStateException from the base back handling is printed, and the activity is
        // closed with finish instead.
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * transcode runs this only after a successful transcode.
     */
    interface Callback {
        void onComplete();
    }

    /**
     * The cast is unchecked: T is inferred from the assignment, so a wrong type fails with
     * ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T findView(int id) {
        return (T) super.findViewById(id);
    }
}
