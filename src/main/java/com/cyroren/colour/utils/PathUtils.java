/*
 * Builds absolute paths under the app's cache and files directories, which are read from the App
 * singleton when the class loads. Loading the class also creates the PreviewCache folder; the
 * other folders named here are not created by this class.
 */
package com.cyroren.colour.utils;

import androidx.annotation.NonNull;

import com.cyroren.colour.core.App;

import java.io.File;

public final class PathUtils {
    public static final String CACHE_FOLDER;

    static {
        CACHE_FOLDER = App.getInst().getCacheDir().getAbsolutePath();
        final File dir = new File(CACHE_FOLDER + "/PreviewCache");
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
    }

    @NonNull
    public static final String FILE_FOLDER = App.getInst().getFilesDir().getAbsolutePath();

    public static File getColorPath(String path) {
        // For example, a path ending in cat/1 maps to <files>/colors/cat.pt, using the same id as
        // CustomColorHelper.
        return new File(FILE_FOLDER, "colors" + File.separator + CustomColorHelper.pathToColorId(path) + ".pt");
    }

    @NonNull
    public static String getAssetsPath(String name) {
        // Returns a relative path, unlike the other methods.
        return "pixel_art/" + name;
    }

    @NonNull
    public static String getBmpCacheFolder() {
        return CACHE_FOLDER + "/cacheData/";
    }

    @NonNull
    public static String getBmpCachePathSafe(String name) {
        return getBmpCacheFolder() + name;
    }

    @NonNull
    public static String getBmpFolder() {
        return FILE_FOLDER + "/userBitmap/";
    }

    @NonNull
    public static String getBmpPathSafe(String name) {
        // name is appended unchanged, so getBmpPathSafe("a.png") gives <files>/userBitmap/a.png.
        return FILE_FOLDER + "/userBitmap/" + name;
    }

    @NonNull
    public static String getConfigFolder() {
        // Gives the same folder as FILE_FOLDER + /userData/, but fetches the files directory again
        // on each call.
        return App.getInst().getFilesDir().getAbsolutePath() + "/userData/";
    }

    //获取配置文件
    @NonNull
    public static String getConfigPath(String name) {
        return FILE_FOLDER + "/userData/" + name + ".colour";
    }

    @NonNull
    public static File getLoopAssets() {
        return new File(FILE_FOLDER, "looper_assets_v1.data");
    }

    @NonNull
    public static File getLoopAssetsBak() {
        return new File(FILE_FOLDER, "looper_assets_v1.bak");
    }

    @NonNull
    public static String getPreviewCache(String name) {
        return CACHE_FOLDER + "/PreviewCache/" + name;
    }
}
