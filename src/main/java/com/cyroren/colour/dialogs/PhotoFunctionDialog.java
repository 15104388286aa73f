/*
 * Action menu for one saved picture. show stores the PixelPhoto and its thumbnail, and the menu
 * items open the display or play screens with the photo's id and archive path, start a fresh work
 * with a new config file, or delete the current work after confirmation. Database work runs on
 * AppDatabase's scheduler, which is why mPhoto is volatile: that thread reads it. The delete item
 * appears only when a real DelCallback was supplied, and that callback receives the delete result
 * on the main thread.
 */
package com.cyroren.colour.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.cyroren.colour.R;
import com.cyroren.colour.activity.DisplayActivity;
import com.cyroren.colour.activity.PlayActivity;
import com.cyroren.colour.database.AppDatabase;
import com.cyroren.colour.database.UserWork;
import com.cyroren.colour.database.UserWorkDao;
import com.cyroren.colour.firebase.entity.PixelPhoto;
import com.cyroren.colour.utils.CustomColorHelper;
import com.cyroren.colour.utils.PathUtils;
import com.cyroren.colour.utils.ShaderClickable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.io.File;

public class PhotoFunctionDialog extends CoreDialog<RelativeLayout> {

    // disable the delData
    private static final NoOpDelCallback DEFAULT = new NoOpDelCallback();
    /**
     * This stays the DEFAULT sentinel when the constructor gets null, and onCreate hides the
     * delete item while it does.
     */
    private DelCallback callback = DEFAULT;

    // 数据层图片对象, 全完由 show 方法传入
    private volatile PixelPhoto mPhoto;

    public PhotoFunctionDialog(Activity context, DelCallback callback) {
        super(context, R.layout.popup_photo);
        if (callback != null) {
            this.callback = callback;
        }
    }

    /**
     * Deletes the work tied to the photo's archive path. The callable returns false when there is
     * no path or no matching database record. Otherwise it deletes the record, the config file and
     * its colour config, and returns whether the database delete removed a row (1 removed row
     * gives true); the file deletions do not affect the result. The outcome reaches
     * callback.postDel on the main thread, and on an error the stack trace is printed and the
     * callback is not called.
     */
    @SuppressLint("CheckResult")
    private void delData() {
        if (!ShaderClickable.allowClick()) {
            return;
        }
        Observable.fromCallable(() -> {
            String confPath = mPhoto.getArchivePath();
            if (confPath == null) return Boolean.FALSE;
            UserWorkDao userWorkDao = AppDatabase.getInst().userWorkDao();
            UserWork userWork = userWorkDao.findByConfigPath(confPath);
            if (userWork == null) return Boolean.FALSE;
            boolean q = userWorkDao.delete(userWork) > 0;
            new File(confPath).delete();
            CustomColorHelper.deleteColorFileConfig(confPath);
            return q;
        }).subscribeOn(AppDatabase.getInst().scheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> callback.postDel(aBoolean),
                        Throwable::printStackTrace)
                .isDisposed();
    }

    /**
     * 新建一个作品，分配一个和之前不一样的背景记录文件
     */
    private void newWork() {
        if (!ShaderClickable.allowClick()) {
            return;
        }
        // Built on the calling thread from the current time, so the saved record and the started
        // activity use the same new path.
        String configPath = PathUtils.getConfigPath(String.valueOf(System.currentTimeMillis()));
        Observable.fromCallable(() -> {
            UserWork work = new UserWork();
            work.name = mPhoto.getId();
            work.configPath = configPath;
            work.date = System.currentTimeMillis();
            // The save runs asynchronously; dismiss and PlayActivity.start below do not wait for
            // it to finish.
            AppDatabase.getInst().userWorkDao().saveSync(work);
            mPhoto.resetUserData();
            return Boolean.TRUE;
        }).subscribeOn(AppDatabase.getInst().scheduler()).subscribe();
        dismiss();
        PlayActivity.start(activity, mPhoto.getId(), configPath, false, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // shared 分享
        View viewShared = $(R.id.item_share);
        viewShared.setOnClickListener(v -> {
            dismiss(); // 隐藏菜单
            DisplayActivity.startHere(activity, mPhoto.getId(), mPhoto.getArchivePath());
        });
        // preview
        $(R.id.item_pre).setOnClickListener(v -> {
            dismiss(); // 隐藏菜单
            PlayActivity.start(activity, mPhoto.getId(), mPhoto.getArchivePath(), false, false);
        });
        // editor
        $(R.id.item_edit).setOnClickListener(v -> {
            dismiss(); // 隐藏菜单
            PlayActivity.start(activity, mPhoto.getId(), mPhoto.getArchivePath(), false, false);
        });
        // delData
        View viewDel = $(R.id.item_delete);
        viewDel.setOnClickListener(v -> {
            dismiss(); // 隐藏菜单
            // Deletion waits for the positive button of this confirmation; the negative button
            // only closes it.
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.del_title)
                    .setMessage(R.string.del_msg)
                    .setPositiveButton(R.string.ok, (dialog1, which) -> {
                        delData();
                        dialog1.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, (dialog12, which) -> dialog12.dismiss())
                    .create();
            dialog.show();
            // The AlertDialog creates its buttons only on show(), so this lookup must come after
            // that call.
            Button de = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            de.setTextColor(Color.BLACK);
        });
        // new
        $(R.id.item_new).setOnClickListener(v -> newWork());
        // close
        $(R.id.item_close).setOnClickListener(v -> dismiss());
        // Delete is offered only with a caller-supplied callback; with the sentinel the item is
        // removed from the layout.
        if (callback == DEFAULT || callback == null) {
            viewDel.setVisibility(View.GONE);
        } else {
            viewDel.setVisibility(View.VISIBLE);
        }
    }

    public void show(PixelPhoto photo, Bitmap preBitmap) {
        // mPhoto is set before super.show(), which on first use creates the views and runs
        // onCreate, so both the click listeners and the $ call below see this photo.
        this.mPhoto = photo;
        super.show();
        // 显示缩略图
        ImageView imageViewPre = $(R.id.item_pre);
        imageViewPre.setImageBitmap(preBitmap);
    }

    /**
     * 删除作品后回调
     */
    public interface DelCallback {
        void postDel(boolean isDelSuccess);
    }

    /**
     * Sentinel whose postDel does nothing; its identity tells onCreate that deleting is not
     * offered.
     */
    private static class NoOpDelCallback implements DelCallback {
        @Override
        public void postDel(boolean isDelSuccess) {
        }
    }
}
