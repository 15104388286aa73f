/*
 * Loads ad images by URL through a disk cache: each URL maps to an MD5-named file, which is reused
 * if it decodes and otherwise downloaded with HTTP GET and decoded from the saved file. Class
 * initialization creates the cache directory if it is missing, or else prunes expired files and
 * any subdirectories. get can open a network connection, so Android requires it to run off the
 * main thread.
 */
package com.cyroren.colour.ad;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyroren.colour.utils.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import me.solvino.common.function.CloseUtils;
import me.solvino.common.function.algorithm.security.Hash;

public final class DLADBitmapUtils {
    /**
     * Folder segment placed between PathUtils.CACHE_FOLDER and the hash; it must match the
     * directory name used in the static block.
     */
    private static final String CACHE = "/_NATIVE_AD_CACHE_/";
    /**
     * Age limit in milliseconds, compared against each file's lastModified.
     */
    private static final long OUT_OF_DATE = 1296000000L;//15天过期

    static {
        File cache = new File(PathUtils.CACHE_FOLDER, "_NATIVE_AD_CACHE_");
        if (!cache.exists() || cache.isFile())
            cache.mkdirs();
        else {
            CacheCleaner cacheCleaner = new CacheCleaner();
            cacheCleaner.cleanDirectory(cache);
        }
    }

    /**
     * Returns null when the server answers something other than 200 or the bytes do not decode;
     * bad URLs and connection failures throw IOException.
     */
    public static Bitmap get(String link) throws IOException {
        File file = getAdFilePath(link);
        Bitmap bitmap = null;

        // Files of 32 bytes or less count as absent and are overwritten by a fresh download; a
        // file that fails to decode is deleted before the refetch.
        if (file.exists() && file.length() > 32) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) return bitmap;
            file.delete();
        }

        bitmap = getBitmapFormNetwork(link, file);
        return bitmap;
    }

    private static Bitmap getBitmapFormNetwork(String link, File saveFile) throws IOException {
        URL mURL = new URL(link);
        HttpURLConnection mHttpURLConnect = (HttpURLConnection) mURL.openConnection();
        try {
            mHttpURLConnect.setConnectTimeout(10000);
            mHttpURLConnect.setRequestMethod("GET");
            Bitmap mBitmap = null;
            int responseCode = mHttpURLConnect.getResponseCode();
            InputStream inputStream = null;
            OutputStream outputStream = null;
            // For non-200 responses nothing is written and null is returned.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try {
                    inputStream = mHttpURLConnect.getInputStream();
                    outputStream = new FileOutputStream(saveFile);
                    inputSteamToOutputStream(inputStream, outputStream);
                    // The copy has already closed the output stream, so the whole file is on disk
                    // when it is decoded.
                    mBitmap = BitmapFactory.decodeFile(saveFile.getAbsolutePath());
                } finally {
                    CloseUtils.closeIOQuietly(inputStream, outputStream);
                }
            }
            return mBitmap;
        } finally {
            mHttpURLConnect.disconnect();
        }
    }

    /**
     * Copies in 1 KB chunks until end of stream and closes out even on failure; in is left for the
     * caller to close.
     */
    private static void inputSteamToOutputStream(InputStream in, OutputStream out) throws IOException {
        byte[] b = new byte[1024];
        int len;
        try {
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
            }
        } finally {
            CloseUtils.closeIOQuietly(out);
        }
    }

    /**
     * The same URL always maps to the same file name.
     */
    private static File getAdFilePath(String link) {
        return new File(PathUtils.CACHE_FOLDER + CACHE + Hash.md5(link));
    }

    /**
     * Uses one timestamp taken at construction, so every file is compared against the same
     * instant.
     */
    private static class CacheCleaner {
        private final long createdAt;

        CacheCleaner() {
            this.createdAt = System.currentTimeMillis();
        }

        void cleanDirectory(File dir) {
            try {
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    // Exceptions, such as listFiles returning null, are swallowed and leave the
                    // cache as it is.
                    for (File file : files) {
                        cleanEntry(file);
                    }
                }
            } catch (Exception e) {
                //ignored
            }
        }

        private void cleanEntry(File file) {
            if (file.isFile()) {
                long time = file.lastModified();
                // Example: a file last modified 16 days before createdAt is deleted, while one
                // modified 10 days before is kept.
                if (time + OUT_OF_DATE < createdAt)
                    file.delete();
            } else {
                // get only writes plain files, so any subdirectory found here is removed with its
                // contents whatever its age.
                deleteRecursively(file);
            }
        }

        /**
         * Depth-first, so each directory is emptied before its own delete.
         */
        private void deleteRecursively(File file) {
            if (file.isDirectory()) {
                for (File sub : file.listFiles()) {
                    deleteRecursively(sub);
                }
            }
            file.delete();
        }
    }
}
