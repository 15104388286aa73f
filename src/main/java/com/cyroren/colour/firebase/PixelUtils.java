/*
 * Loads encrypted pixel-art bitmaps and builds the dated PixelPhoto list. Bitmap methods read a
 * file at a PathUtils path, decrypt it with App.decryptEasy and decode it with BitmapFactory,
 * copying it from the pixel_art assets first where needed. The Rx variants do the work on the io
 * scheduler and deliver results on the main thread. List methods parse list.json with Gson, either
 * from assets or from a cache that is refreshed by download. They then cut the list by a yyyyMMdd
 * day number from now(), and may rotate unused entries to the front through loopAssets, saving the
 * result to the PathUtils loop file.
 */
package com.cyroren.colour.firebase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.cyroren.colour.core.App;
import com.cyroren.colour.database.AppDatabase;
import com.cyroren.colour.database.UserWork;
import com.cyroren.colour.firebase.entity.PixelPhoto;
import com.cyroren.colour.firebase.entity.PixelPhotoSelf;
import com.cyroren.colour.rxstorage.PublicDownload;
import com.cyroren.colour.utils.NetUtils;
import com.cyroren.colour.utils.PathUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import me.solvino.common.base.rx.RxSchedulers;
import me.solvino.common.function.CloseUtils;
import me.solvino.common.function.IOUtils;

public final class PixelUtils {

    private static final String TAG = "PixelUtils";

    /**
     * Files shorter than this many bytes are treated as unusable: getBitmapAssets re-exports them
     * and getPixelPhotos downloads the list again.
     */
    static final int MIN_SIZE = 8;

    private PixelUtils() {
        // Throws so that the class cannot be instantiated, even through reflection.
        throw new AssertionError();
    }

    @NonNull
    public static Observable<Bitmap> getBitmapLocal(String name, TaskIO<Bitmap, Bitmap> callable) {
        // Decodes on the io thread, passes the bitmap through callable and emits the result on the
        // main thread. Checked exceptions from getBitmapLocal become onError, and a null returned
        // by callable also ends as an error in fromCallable.
        return Observable.fromCallable(() -> callable.run(getBitmapLocal(name)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Nullable
    public static Bitmap getBitmapLocalNotThrowException(String name) {
        // Catches only the listed checked exceptions, logs them and returns null. Runtime
        // exceptions, such as an empty name failing at charAt(0), still propagate.
        try {
            return getBitmapLocal(name);
        } catch (IOException | NoSuchPaddingException | InvalidKeyException | NoSuchAlgorithmException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Deprecated()
    public static Disposable getBitmapAssets(String name, Task<Bitmap> task, TaskIO<Bitmap, Bitmap> callable) {
        // The path is resolved outside the callable so that the error handler can delete the same
        // file.
        final File f = new File(PathUtils.getBmpPathSafe(name));
        return Observable.fromCallable(() -> {
                    // Exports from assets when the file is missing, and deletes and re-exports it
                    // when it is shorter than MIN_SIZE. A file of MIN_SIZE bytes or more is reused
                    // as it is.
                    if (!f.exists()) {
                        exportAssets(f, name);
                    } else if (f.length() < MIN_SIZE) {
                        //noinspection ResultOfMethodCallIgnored
                        f.delete();
                        //noinspection ResultOfMethodCallIgnored
                        f.createNewFile();
                        exportAssets(f, name);
                    }
                    // Asset copies are always decrypted with the same literal second argument,
                    // whatever the name.
                    final byte[] arr = App.getInst().decryptEasy(IOUtils.read(f), "lime");
                    // Uses BitmapFactory defaults, so this bitmap is not requested as mutable,
                    // unlike in getBitmapLocal.
                    return callable.run(BitmapFactory.decodeByteArray(arr, 0, arr.length));
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task::onSuccess,
                        e -> {
                            // Deleting the file on any failure makes the next call export it again
                            // instead of reusing a bad copy.
                            f.delete();
                            task.onFailure(e);
                        });
    }

    @NonNull
    public static Bitmap getBitmapLocal(String name) throws IOException, NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        // Names starting with 'l' or 'i' use the shared literal argument. Any other name is passed
        // as its own argument, e.g. a file named abc is decrypted with "abc".
        final boolean submitId = name.charAt(0) == 'l' || name.charAt(0) == 'i';
        final File f = new File(PathUtils.getBmpPathSafe(name));
        byte[] pixels;
        if (submitId) {
            pixels = App.getInst().decryptEasy(IOUtils.read(f), "lime");
        } else {
            pixels = App.getInst().decryptEasy(IOUtils.read(f), name);
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Requests a mutable ARGB_8888 bitmap so that callers can change its pixels in place.
        options.inMutable = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeByteArray(pixels, 0, pixels.length, options);
    }

    @Deprecated
    public static Disposable safeCopyBitmap(boolean assets, String name, Task<Void> task) {
        // With assets false, copies the cached file at getBmpCachePathSafe to getBmpPathSafe
        // through a channel transfer. With assets true, it streams pixel_art/name from the app
        // assets to getBmpPathSafe instead.
        if (!assets) {
            return Observable.fromCallable(() -> {
                        final File f = new File(PathUtils.getBmpCachePathSafe(name));
                        FileInputStream in = new FileInputStream(f);
                        FileChannel inChannel = in.getChannel();
                        File f2 = new File(PathUtils.getBmpPathSafe(name));
                        //noinspection ResultOfMethodCallIgnored
                        f2.createNewFile();
                        FileOutputStream out = new FileOutputStream(f2);
                        FileChannel outChannel = out.getChannel();
                        // Transfers the whole source size, starting at offset 0 of the
                        // destination.
                        outChannel.transferFrom(inChannel, 0, inChannel.size());
                        CloseUtils.closeIOQuietly(inChannel, outChannel, in, out);
                        return null;
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(unused -> task.onSuccess(null), task::onFailure);
        }
        return Observable.fromCallable(() -> {
                    final InputStream is = App.getInst().getAssets().open("pixel_art/" + name);
                    final File f = new File(PathUtils.getBmpPathSafe(name));
                    if (f.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        f.exists();
                    }
                    //noinspection ResultOfMethodCallIgnored
                    f.createNewFile();
                    // createNewFile leaves an existing file alone, but FileOutputStream then
                    // truncates it, so old content is overwritten.
                    final FileOutputStream fos = new FileOutputStream(f);
                    final byte[] buf = new byte[ONE_MEGABYTE];
                    int len;
                    // Copies buffer-sized chunks until read returns -1 at the end of the stream.
                    while ((len = is.read(buf)) > 0) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    CloseUtils.closeIOQuietly(is, fos);
                    return null;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unused -> task.onSuccess(null), task::onFailure);
    }

    /**
     * Buffer size in bytes for asset copies, so each read moves at most 1024 bytes.
     */
    private static final int ONE_MEGABYTE = 1024;

    /**
     * Copies pixel_art/name from the assets into f unchanged, creating parent directories first.
     * Decryption happens later, when the file is read.
     */
    static void exportAssets(File f, String name) throws IOException {
        final InputStream is = App.getInst().getAssets().open("pixel_art/" + name);
        //noinspection ResultOfMethodCallIgnored
        f.getParentFile().mkdirs();
        //noinspection ResultOfMethodCallIgnored
        f.createNewFile();
        final FileOutputStream fos = new FileOutputStream(f);
        final byte[] buf = new byte[ONE_MEGABYTE];
        int len;
        while ((len = is.read(buf)) > 0) {
            fos.write(buf, 0, len);
        }
        fos.flush();
        CloseUtils.closeIOQuietly(fos, is);
    }

    public static Observable<List<PixelPhoto>> getPixelPhotosFromAssets(Context context) {
        return Observable.fromCallable(() -> {
            final InputStreamReader isr = new InputStreamReader(context.getAssets().open("list.json"));
            // If Gson yields null for the document, the result is an empty list.
            final PixelPhotoSelf self = new Gson().fromJson(isr, PixelPhotoSelf.class);
            CloseUtils.closeIOQuietly(isr);
            if (self == null)
                return new ArrayList<>();
            final List<PixelPhoto> list = self.getPictures();
            // limit is a day number in the form year*10000 + month*100 + day, e.g. year Y, month
            // 3, day 7 gives Y*10000 + 307.
            final int limit = now(list);
            final boolean isEnd = !list.isEmpty() && list.get(0).isEnd();
            int i = 0;
            // Finds the first entry whose time is at or before limit. Only the entries before it
            // are dropped, and if none qualifies, i equals size and the result is empty.
            for (; i < list.size(); i++) {
                if (limit >= list.get(i).getTime()) {
                    break;
                }
            }
            // When nothing was skipped and the first entry reports isEnd, loopAssets gets a
            // mutable copy that it may reorder and save. A ParseException is only logged, and the
            // copy is returned as it was loaded.
            if (i == 0 && isEnd) {
                final List<PixelPhoto> result2 = new ArrayList<>(list);
                try {
                    loopAssets(limit, result2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return result2;
            }
            // Returns a subList view backed by list, not a copy.
            return list.subList(i, list.size());
        });
    }

    private static final long ONE_HOUR_MILLIS = 60 * 60 * 1000L;

    @Deprecated
    @NonNull
    public static Observable<List<PixelPhoto>> getPixelPhotos(Context context) {
        final long validTime;
        // Offline, a cached list of any age is accepted; online, it is reused only if it was
        // modified within the last hour.
        if (!NetUtils.isConnected(context)) {
            validTime = Long.MAX_VALUE;
        } else {
            // 60 Minute
            validTime = ONE_HOUR_MILLIS;
        }
        final File file = new File(context.getCacheDir(), "list.json");
        // Math.abs also accepts a modification time up to validTime in the future, as after a
        // clock change.
        final long latestMode = System.currentTimeMillis() - file.lastModified();
        Observable<List<PixelPhoto>> observable;
        // The cache must exist, be fresh and be longer than MIN_SIZE bytes; otherwise the list is
        // downloaded.
        if (file.exists() && Math.abs(latestMode) < validTime && file.length() > MIN_SIZE) {
            observable = Observable.fromCallable(PixelUtils::getPhotos);
        } else {
            observable = PixelUtils.getPixelPhotosFromNetWork();
        }
        // Applies io-to-main scheduling to both branches; the network branch already sets the same
        // schedulers itself.
        return observable.compose(RxSchedulers.ioToMain());
    }

    private static Observable<List<PixelPhoto>> getPixelPhotosFromNetWork() {
        // Downloads list/list.json, replaces the cached list.json in CACHE_FOLDER with the
        // response body, then parses it through getPhotos so that both sources share one filtering
        // step.
        return PublicDownload.downloadDataStream("list/list.json")
                .map(o -> {
                    final File f = new File(PathUtils.CACHE_FOLDER, "list.json");
                    if (f.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        f.delete();
                    }
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(f);
                        is = o.byteStream();
                        PublicDownload.inputSteamToOutputStream(is, fos);
                        return getPhotos();
                    } finally {
                        // Closes both streams whether the copy and the parse succeeded or threw.
                        CloseUtils.closeIOQuietly(is, fos);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static List<PixelPhoto> getPhotos() throws IOException {
        final File f = new File(PathUtils.CACHE_FOLDER, "list.json");
        // A missing cache file makes FileReader throw FileNotFoundException, which reaches the
        // subscriber as an error.
        final FileReader isr = new FileReader(f);
        final PixelPhotoSelf self = new Gson().fromJson(isr, PixelPhotoSelf.class);
        CloseUtils.closeIOQuietly(isr);
        if (self == null)
            return new ArrayList<>();
        final List<PixelPhoto> list = self.getPictures();
        // mT and the loop below apply the same day-number cut and isEnd rule as
        // getPixelPhotosFromAssets.
        int mT = now(list);
        boolean isEnd = !list.isEmpty() && list.get(0).isEnd();
        int i = 0;
        for (; i < list.size(); i++) {
            if (mT >= list.get(i).getTime()) {
                break;
            }
        }
        if (i == 0 && isEnd) {
            final List<PixelPhoto> result2 = new ArrayList<>(list);
            try {
                loopAssets(mT, result2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result2;
        }
        return list.subList(i, list.size());
    }

    private static int calcExtractAssetsCount(final int sub, int max) {
        // Returns six entries per elapsed day, capped at max, e.g. 3 days with max 15 gives
        // min(18, 15) = 15.
        return Math.min(((sub / 1) * 6), max);
    }

    private static int calcBetweenDays(int endT, int nowT) throws ParseException {
        // Parses two yyyyMMdd integers and returns the whole days between them, or 0 when nowT is
        // earlier. E.g. day 10 to day 13 of one month gives 3; unparseable text throws
        // ParseException.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date endTime, nowTime;
        endTime = format.parse(String.valueOf(endT));
        Objects.requireNonNull(endTime);
        nowTime = format.parse(String.valueOf(nowT));
        Objects.requireNonNull(nowTime);
        return Math.max((int) ((nowTime.getTime() - endTime.getTime()) / (24 * 60 * 60 * 1000)), 0);
    }

    private static void loopAssets(int nowT, List<PixelPhoto> result) throws ParseException {
        // val counts the days since the time of the first entry; nothing changes until at least
        // MIN_UPDATE_DAY has passed.
        final int val = calcBetweenDays(result.get(0).getTime(), nowT);
        if (val < MIN_UPDATE_DAY) {
            return;
        }
        final Gson gson = new Gson();
        final File f = PathUtils.getLoopAssets();
        // A saved rotation whose first entry is not in the future replaces result entirely. Its
        // own first time then decides whether to rotate again, so the order carries over between
        // calls.
        if (f.exists()) {
            FileReader fis = null;
            try {
                fis = new FileReader(f);
                ArrayList<PixelPhoto> arr = gson.fromJson(fis, new TypeToken<ArrayList<PixelPhoto>>() {
                }.getType());
                if (!arr.isEmpty() && arr.get(0).getTime() <= nowT) {
                    result.clear();
                    result.addAll(arr);
                    int val2 = calcBetweenDays(arr.get(0).getTime(), nowT);
                    // Rotates and saves again only if a full day has passed since the saved first
                    // entry; otherwise the saved order is kept.
                    if (val2 >= MIN_UPDATE_DAY) {
                        final int count2 = calcExtractAssetsCount(val2, result.size() / 20);
                        swapAssets(result, count2, nowT);
                        saveAssets(result, gson);
                        return;
                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CloseUtils.closeIOQuietly(fis);
            }
        }
        // Fallback: rotates by the age of the original first entry and saves the result. The count
        // is capped at a twentieth of the size, e.g. 400 entries cap it at 20.
        swapAssets(result, calcExtractAssetsCount(val, result.size() / 20), nowT);
        saveAssets(result, gson);
    }

    private static final int MIN_UPDATE_DAY = 1;
    /**
     * Offset from the end of the list of the entry whose date anchors the shifted clock in now().
     */
    private static final int ONLINE_PHOTO = 300;

    private static int now(List<PixelPhoto> result) {
        final Calendar c = Calendar.getInstance();
        // When App reports loop mode and the list has more than 300 entries, the clock is set to
        // the current time, minus loopAssetsTime(), plus the date of entry size-300. The day
        // number then follows that entry instead of the calendar.
        if (App.getInst().isLoopAssets() && result.size() > ONLINE_PHOTO) {
            final PixelPhoto p = result.get(result.size() - ONLINE_PHOTO);
            Date date;
            try {
                date = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).parse(String.valueOf(p.getTime()));
            } catch (ParseException e) {
                // If that entry's time fails to parse, the current instant is used as the date
                // instead.
                date = new Date();
                e.printStackTrace();
            }
            Objects.requireNonNull(date);
            c.setTimeInMillis(System.currentTimeMillis() - App.getInst().loopAssetsTime() + date.getTime());
        }
        // Calendar.MONTH is zero-based, hence the +1.
        return (c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Writes the JSON to the backup file first and then moves it over the main file. If the write
     * fails, only the backup is deleted and the existing main file is left untouched.
     */
    private static void saveAssets(List<PixelPhoto> result, Gson gson) {
        File fBak = PathUtils.getLoopAssetsBak();
        final File f = PathUtils.getLoopAssets();
        try {
            //noinspection ResultOfMethodCallIgnored
            fBak.delete();
            IOUtils.write(fBak, gson.toJson(result));
            if (f.exists()) {
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            }
            IOUtils.moveFile(fBak, f);
        } catch (IOException e) {
            //noinspection ResultOfMethodCallIgnored
            fBak.delete();
        }
    }

    /**
     * Walks result from the end and moves up to count entries whose id is not a saved UserWork
     * name to the front. Each moved entry is stamped with nowT and keeps its relative order,
     * because it is inserted at index 0 while the scan counts down.
     */
    private static void swapAssets(List<PixelPhoto> result, int count, int nowT) {
        int c = result.size() - 1;
        int nc = 0;
        Map<String, UserWork> us = usedModels();
        List<PixelPhoto> arr = new ArrayList<>();
        int vipCount = 0;
        for (int i = c; i >= 0 && nc < count; i--) {
            PixelPhoto pixel = result.get(i);
            if (!us.containsKey(pixel.getId())) {
                // A vip of 8 becomes 4, even after a run, because that branch is checked first.
                // After two consecutive non-zero vips among moved entries, the next one is forced
                // to 0, and a 0 resets the run, e.g. vips 2, 2, 2 in scan order become 2, 2, 0.
                if (pixel.getVip() == 8) {
                    pixel.setVip(4);
                } else if (vipCount >= 2) {
                    pixel.setVip(0);
                }

                if (pixel.getVip() == 0) {
                    vipCount = 0;
                } else {
                    vipCount++;
                }


                pixel.setTime(nowT);
                arr.add(0, pixel);
                // Removing at i while counting down leaves the unvisited lower indices unchanged.
                result.remove(i);
                nc++;
            }
        }
        Log.d(TAG, "NewSize: " + arr.size());
        // Puts the moved entries back at the head, so the size of result is unchanged.
        result.addAll(0, arr);
    }

    private static Map<String, UserWork> usedModels() {
        // Maps each UserWork name to its row. A null query result gives an empty map, and
        // duplicate names keep the last row.
        List<UserWork> works = AppDatabase.getInst().userWorkDao().queryAll();
        if (works == null) return new ArrayMap<>();
        final Map<String, UserWork> map = new ArrayMap<>(works.size());
        for (final UserWork work : works) {
            map.put(work.name, work);
        }
        return map;
    }

    /**
     * Runs synchronously inside the io-thread callable, so it may do blocking work before the
     * result is delivered on the main thread.
     */
    public interface TaskIO<IN, OUT> {
        OUT run(IN value);
    }

    /**
     * Result callbacks for the Disposable-returning methods; both are called on the main thread.
     */
    public interface Task<T> {
        void onSuccess(T t);

        void onFailure(Throwable e);
    }
}
