/*
 * Loads a picture's grayscale bitmap for coloring, preferring a PNG preview cached on disk over
 * decoding the source image from bundled assets or a download. getPixelPhoto concatenates two
 * sources: a local one that looks up the user's saved work, records it on the PixelPhoto and emits
 * the cached preview, and a network one that decrypts, converts to gray, applies saved user data
 * and writes a fresh preview. Only the first bitmap is delivered, so the network source runs only
 * when no usable preview exists or reload is set.
 */
package com.cyroren.colour.firebase;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.cyroren.colour.core.App;
import com.cyroren.colour.database.AppDatabase;
import com.cyroren.colour.database.UserWork;
import com.cyroren.colour.firebase.entity.PixelPhoto;
import com.cyroren.colour.rxstorage.RetrofitManager;
import com.cyroren.colour.utils.ColorBitmapUtils;
import com.cyroren.colour.utils.DrawingDataUtilsV2;
import com.cyroren.colour.utils.PathUtils;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import me.solvino.common.base.rx.cache.RxDispatcherCache;
import me.solvino.common.function.CloseUtils;
import me.solvino.common.function.IOUtils;
import me.solvino.common.rxcache.RxOkHttpCacheLite;

public class PixelUtilsV2 {
    /**
     * Fetched files are kept under the bitmap folder and turned into Bitmaps by the constructor's
     * lambda.
     */
    private RxDispatcherCache<Bitmap, String> mRxOkHttpCache;
    /**
     * The alt=media query asks the storage endpoint for the file bytes rather than its metadata.
     */
    private static final String BASE_URL = "https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/";

    public PixelUtilsV2(@NonNull Context context) {
        // Decrypts with the lambda's first argument as key and decodes a mutable ARGB_8888 bitmap
        // so later steps can draw on it. Key, padding and block errors are logged and yield null,
        // while a missing algorithm or bad parameters are rethrown unchecked.
        mRxOkHttpCache = new RxOkHttpCacheLite.Builder<Bitmap, String>(context, (s, s2, file) -> {
            final byte[] bytes = IOUtils.read(file.getFile());
            try {
                final byte[] b = App.getInst().decryptEasy(bytes, s);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inMutable = true;
                opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                return BitmapFactory.decodeByteArray(b, 0, b.length, opt);
            } catch (NoSuchPaddingException
                    | IllegalBlockSizeException
                    | BadPaddingException
                    | InvalidKeyException e) {
                e.printStackTrace();
                return null;
            } catch (InvalidAlgorithmParameterException
                    | NoSuchAlgorithmException e) {
                throw new RuntimeException(e);
            }
        }).useCustomOkHttp(RetrofitManager.getInst().getOkHttpClient())
                .setStorageCachePath(PathUtils.getBmpFolder())
                .create()
                .buildRxDispatcherCache(RxDispatcherCache.Dispatcher.normal());
    }

    /**
     * Encoding turns slashes into %2F, so a nested name like a/b.png becomes the single object
     * name a%2Fb.png.
     */
    private Observable<Bitmap> getOnline(@NonNull String key, @NonNull String fileName) {
        try {
            return mRxOkHttpCache.get(key, BASE_URL + URLEncoder.encode(fileName, "UTF-8") + "?alt=media");
        } catch (UnsupportedEncodingException e) {
            return mRxOkHttpCache.get(key, BASE_URL + fileName + "?alt=media");
        }
    }

    private void saveCache(Bitmap bitmap, File cacheFile) {
        try {
            cacheFile.delete();
            FileOutputStream out = new FileOutputStream(cacheFile);
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            CloseUtils.closeIOQuietly(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Observable<Bitmap> getPixelPhoto(PixelPhoto pixelPhoto, boolean reload) {
        final File cacheFile = new File(PathUtils.getPreviewCache(pixelPhoto.getId()));
        final Observable<Bitmap> oNetwork;
        if (pixelPhoto.isAssets()) {
            oNetwork = getAssets(pixelPhoto.getId());
        } else {
            oNetwork = getOnline(pixelPhoto.getId(), pixelPhoto.getPath());
        }
        // Runs only when the local source completes empty. concat subscribes the local source
        // first, and that source sets archivePath before this step reads it. Saved user data is
        // then applied to the gray copy, and the preview is cached under the archive file's name
        // instead of the id.
        Observable<Bitmap> ok = oNetwork.map(bitmap -> {
            Bitmap gray = ColorBitmapUtils.convertGrayBitmap(bitmap, false);
            final String archive = pixelPhoto.getArchivePath();
            if (archive != null) {
                // 这里要加载用户的数据
                DrawingDataUtilsV2.loadUserData(pixelPhoto, gray);
                String cachePath = PathUtils.getPreviewCache(new File(archive).getName());
                // 保存用户数据后的相关缓存
                saveCache(gray, new File(cachePath));
            } else {
                // 没有archive,还是保存原始数据的缓存
                saveCache(gray, cacheFile);
            }
            return gray;
        });
        // Completes instead of failing on any exception, so a broken cache falls back to the
        // network. It also sets archivePath and lastModified on pixelPhoto.
        Observable<Bitmap> local = Observable.create(emitter -> {
            try {
                final UserWork archive = getArchive(pixelPhoto.getId());
                File f;
                if (archive != null) {
                    pixelPhoto.setArchivePath(archive.configPath);
                    pixelPhoto.lastModified = new File(archive.configPath).lastModified();
                    f = new File(PathUtils.getPreviewCache(new File(archive.configPath).getName()));

                } else {
                    f = cacheFile;
                }
                // reload skips the cached preview. Completing empty lets concat fall through to the
                // network source.
                if (f.exists() && !reload) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inMutable = true;
                    Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath(), opts);
                    if (bmp != null) {
                        emitter.onNext(bmp);
                    } else {
                        // A corrupt preview decodes to null and falls through to the network.
                        emitter.onComplete();
                    }
                } else {
                    emitter.onComplete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onComplete();
            }
        });
        // firstOrError takes the first bitmap and disposes the rest, so the network source is
        // never subscribed once a preview is emitted, and no onComplete is needed after onNext.
        return Observable.concat(local, ok).firstOrError().toObservable();
    }


    private UserWork getArchive(String name) {
        return AppDatabase.getInst()
                .userWorkDao()
                .findByNameOrderDateSingle(name, false);
    }

    /**
     * Deferred until subscription. The asset is exported to a file when that file is missing or
     * under 8 bytes, then decrypted with a fixed key string.
     */
    private static Observable<Bitmap> getAssets(String assets) {
        return Observable.fromCallable(() -> {
            final File file = new File(PathUtils.getBmpPathSafe(assets));
            if (!file.exists()) {
                PixelUtils.exportAssets(file, assets);
            } else if (file.length() < 8) {
                file.delete();
                file.createNewFile();
                PixelUtils.exportAssets(file, assets);
            }
            byte[] read = App.getInst().decryptEasy(IOUtils.read(file), "lime");
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inMutable = true;
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
            return BitmapFactory.decodeByteArray(read, 0, read.length, opt);
        });
    }

}
