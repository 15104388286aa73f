/*
 * Describes one coloring picture as read from JSON, plus transient client state that tracks the
 * user's saved work on it: archive path, file timestamps, a reset flag and a completion value.
 * resetUserData refreshes that state from the database and raises the reset flag, which the next
 * outOfDate call consumes. Otherwise outOfDate compares the stored timestamps with the archive and
 * its colour file. Only the JSON fields are parcelled. The load methods delegate to the bitmap
 * helpers, and all but loadLocalhost return Observables that deliver on the main thread.
 */
package com.cyroren.colour.firebase.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyroren.colour.ad.DLADBitmapUtils;
import com.cyroren.colour.database.AppDatabase;
import com.cyroren.colour.database.UserWork;
import com.cyroren.colour.firebase.PixelUtils;
import com.cyroren.colour.firebase.PixelUtilsV2;
import com.cyroren.colour.utils.ColorBitmapUtils;
import com.cyroren.colour.utils.DrawingDataUtilsV2;
import com.cyroren.colour.utils.PathUtils;
import com.cyroren.colour.utils.exception.NullBitmapException;
import com.google.gson.annotations.SerializedName;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

public class PixelPhoto implements Parcelable {
    /**
     * Short JSON keys: Gson maps p, v, i, t, m, e and c onto these fields.
     */
    @SerializedName("p")
    private String path;
    @SerializedName("v")
    private int vip = 0;
    @SerializedName("i")
    private String id;
    @SerializedName("t")
    private int time;
    @SerializedName("m")
    private String more;
    @SerializedName("e")
    private boolean end = false;
    @SerializedName("c")
    private long category;

    /**
     * Transient fields are skipped by Gson and not written to the parcel, so they reset to
     * defaults after a parcel round trip.
     */
    private transient String archivePath;
    private transient boolean isAssets = false;
    /**
     * Set by PixelUtilsV2 and loadLocalhost from the archive file's modification time.
     */
    public transient long lastModified = 0;
    /**
     * Compared with the modification time of the colour file derived from archivePath.
     */
    private transient long lastColorModified = 0;
    /**
     * Raised by resetUserData and cleared by the next outOfDate call, which forces that call to
     * return true once.
     */
    private transient boolean isRestConfig = false;
    private transient int complete = 0;

    public static final int TYPE_FREE = 0;
    public static final int TYPE_AD = -1;
    public static final int TYPE_VIP = 8;
    public static final int TYPE_VIDEO = 4;

    public int getVip() {
        // TYPE_VIP is reported as TYPE_VIDEO, so a stored 8 reads back as 4. Other values,
        // including TYPE_AD -1, pass through unchanged.
        if (vip == TYPE_VIP) return TYPE_VIDEO;
        return vip;
    }

    @Nullable
    public String getMore() {
        return more;
    }

    public String getPath() {
        return path;
    }

    public int getTime() {
        return time;
    }

    public String getId() {
        return id;
    }

    @Nullable
    public String getArchivePath() {
        return archivePath;
    }

    public void setArchivePath(String archivePath) {
        this.archivePath = archivePath;
    }

    public boolean isAssets() {
        return isAssets;
    }

    public PixelPhoto setAssets(boolean assets) {
        isAssets = assets;
        return this;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public boolean isEnd() {
        return end;
    }

    public long getCategory() {
        return category;
    }

    public int getComplete() {
        return complete;
    }

    public void setCategory(long category) {
        this.category = category;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    /**
     * Returns true when the saved work changed since the last check, and records the new times.
     * Example: with lastModified 100 and an archive now modified at 150, it returns true and
     * stores 150, and an unchanged second call returns false. A deleted archive clears the path
     * and times and returns true.
     */
    public boolean outOfDate() {
        if (isRestConfig) {
            isRestConfig = false;
            return true;
        }
        if (archivePath == null) return false;
        File archiveFile = new File(archivePath);
        if (!archiveFile.exists()) {
            this.lastModified = 0;
            this.lastColorModified = 0;
            this.archivePath = null;
            return true;
        }
        long lastFile = archiveFile.lastModified();
        long lastColorFile = PathUtils.getColorPath(archivePath).lastModified();
        if (this.lastModified < lastFile || this.lastColorModified < lastColorFile) {
            this.lastModified = lastFile;
            this.lastColorModified = lastColorFile;
            return true;
        }
        return false;
    }

    public void resetUserData() {
        UserWork uw = AppDatabase.getInst().userWorkDao().findByNameOrderDateSingle(id, false);
        if (uw == null) {
            // Without a saved work, the reset flag is raised only if a path was held before, so a
            // picture that never had one is not reported out of date.
            if (this.archivePath != null) isRestConfig = true;
            archivePath = null;
            this.complete = 0;
        } else if (!uw.configPath.equals(this.archivePath)) {
            this.archivePath = uw.configPath;
            isRestConfig = true;
            this.complete = uw.finish;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Write order must match the Parcel constructor's read order, and end is stored as 1 or 0.
        dest.writeString(path);
        dest.writeInt(vip);
        dest.writeString(id);
        dest.writeInt(time);
        dest.writeString(more);
        dest.writeLong(category);
        dest.writeInt(end ? 1 : 0);
    }

    public static final Creator<PixelPhoto> CREATOR = new Creator<PixelPhoto>() {
        @Override
        public PixelPhoto createFromParcel(Parcel in) {
            return new PixelPhoto(in);
        }

        @Override
        public PixelPhoto[] newArray(int size) {
            return new PixelPhoto[size];
        }
    };

    public PixelPhoto(Parcel r) {
        path = r.readString();
        vip = r.readInt();
        id = r.readString();
        time = r.readInt();
        more = r.readString();
        category = r.readLong();
        end = r.readInt() != 0;
    }

    public PixelPhoto() {
    }

    @NonNull
    @Override
    public String toString() {
        return "PixelPhoto{" +
                "path='" + path + '\'' +
                ", vip=" + vip +
                ", id='" + id + '\'' +
                ", time=" + time +
                ", more='" + more + '\'' +
                ", archivePath='" + archivePath + '\'' +
                ", isAssets=" + isAssets +
                ", lastModified=" + lastModified +
                '}';
    }

    @NonNull
    public Observable<Bitmap> loadAd() {
        // path doubles as the ad image location, and the download runs on the io scheduler.
        if (path == null) return Observable.error(new NullBitmapException("Ad url is null"));
        return Observable.fromCallable(() -> DLADBitmapUtils.get(path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Disposable loadLocalhost(PixelUtils.Task<Bitmap> task) {
        // archivePath must be set when the bitmap arrives, since new File(null) throws
        // NullPointerException. User data is applied to the gray copy.
        PixelUtils.TaskIO<Bitmap, Bitmap> collect = bitmap -> {
            final Bitmap bmp = ColorBitmapUtils.convertGrayBitmap(bitmap, false);
            final File file = new File(archivePath);
            this.lastModified = file.lastModified();
            // 这里要加载用户的数据
            DrawingDataUtilsV2.loadUserData(this, bmp);
            return bmp;
        };
        // Failures are cast to Throwable and passed to the task's onFailure.
        return PixelUtils.getBitmapLocal(id, collect)
                .subscribe(task::onSuccess, throwable -> task.onFailure((Throwable) throwable));
    }

    /**
     * reload true skips the cached preview and always rebuilds from the source image. Work runs on
     * io, and results arrive on the main thread.
     */
    public Observable<Bitmap> loadV2(PixelUtilsV2 utilsV2, boolean reload) {
        return utilsV2.getPixelPhoto(this, reload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
