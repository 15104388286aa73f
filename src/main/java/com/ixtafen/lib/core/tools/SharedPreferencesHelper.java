/*
 * Wraps SharedPreferences with an in-memory cache per file. Reads check the cache, fall back to
 * the file and cache what they got, while writes update the cache at once and hand the commit to
 * SdkThreadPool. A static default instance over the 'ixtafen-sdk' file, made by init, backs the
 * static getValue, setValue and contains methods, which need init to have run. getShared hands out
 * one instance per file name from a static map.
 */
package com.ixtafen.lib.core.tools;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.ixtafen.lib.core.IxtafenCore;

import java.util.HashMap;
import java.util.Map;

public class SharedPreferencesHelper {
    private static final Map<String, SharedPreferencesHelper> helperMap = new HashMap<>();

    private static SharedPreferencesHelper defHelper;

    private final SharedPreferences shared;
    private final Map<String, Object> cacheMap = new HashMap<>();

    public SharedPreferencesHelper(SharedPreferences shared) {
        this.shared = shared;
    }

    /**
     * The context is used only the first time a name is requested; later calls return the helper
     * already in the map.
     */
    public static SharedPreferencesHelper getShared(Context context, String sharedName) {
        if (helperMap.containsKey(sharedName)) {
            return helperMap.get(sharedName);
        }
        SharedPreferences shared = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
        SharedPreferencesHelper helper = new SharedPreferencesHelper(shared);
        helperMap.put(sharedName, helper);
        return helper;
    }

    public static String getValue(String key, @Nullable String defaultValue) {
        return defHelper.get(key, defaultValue);
    }

    /**
     * Only the first call creates the default helper; later calls and their contexts are ignored.
     */
    public static void init(Context context) {
        if (defHelper == null) {
            SharedPreferences shared = context.getSharedPreferences("ixtafen-sdk", Context.MODE_PRIVATE);
            defHelper = new SharedPreferencesHelper(shared);
        }
    }

    private void setCacheValue(String key, @Nullable Object value) {
        if (value != null) {
            cacheMap.put(key, value);
            return;
        }
        cacheMap.remove(key);
    }

    public static void setValue(String key, @Nullable String s) {
        defHelper.set(key, s);
    }

    public static void setValue(String key, long l) {
        defHelper.set(key, l);
    }

    public static void setValue(String key, int i) {
        defHelper.set(key, i);
    }

    public static void setValue(String key, float f) {
        defHelper.set(key, f);
    }

    public static void setValue(String key, boolean b) {
        defHelper.set(key, b);
    }

    public static float getValue(String key, float defaultValue) {
        return (float) defHelper.get(key, defaultValue);
    }

    public static boolean getValue(String key, boolean defaultValue) {
        return (boolean) defHelper.get(key, defaultValue);
    }

    public static int getValue(String key, int defaultValue) {
        return defHelper.get(key, defaultValue);
    }

    public static long getValue(String key, long defaultValue) {
        return (long) defHelper.get(key, defaultValue);
    }

    /**
     * The cache updates before the write is queued, so an immediate get sees the new value. For
     * null, the cache entry and the stored key are removed at once, and the queued putString with
     * null also removes the key.
     */
    public void set(String key, @Nullable String value) {
        setCacheValue(key, value);
        if (value == null) {
            shared.edit().remove(key).apply();
        }
        runOnThread(() -> {
            SharedPreferences.Editor editor = shared.edit();
            editor.putString(key, value);
            editor.commit();
        });
    }

    public void set(String key, long value) {
        setCacheValue(key, value);
        runOnThread(() -> {
            SharedPreferences.Editor editor = shared.edit();
            editor.putLong(key, value);
            editor.commit();
        });
    }

    public void set(String key, int value) {
        setCacheValue(key, value);
        runOnThread(() -> {
            SharedPreferences.Editor editor = shared.edit();
            editor.putInt(key, value);
            editor.commit();
        });
    }

    public void set(String key, float value) {
        setCacheValue(key, value);
        runOnThread(() -> {
            SharedPreferences.Editor editor = shared.edit();
            editor.putFloat(key, value);
            editor.commit();
        });
    }

    public void set(String key, boolean value) {
        setCacheValue(key, value);
        runOnThread(() -> {
            SharedPreferences.Editor editor = shared.edit();
            editor.putBoolean(key, value);
            editor.commit();
        });
    }

    /**
     * When the key is absent the default is cached, so a later call with another default still
     * returns the first: get(k, "a") then get(k, "b") both give "a" until k is set. A null default
     * is not cached, so each such call rereads the file.
     */
    public String get(String key, @Nullable String defValue) {
        Object value = getCacheValue(key);
        if (value == null) {
            value = shared.getString(key, defValue);
            setCacheValue(key, value);
        }
        return value != null ? (String) value : null;
    }

    /**
     * A key must be read with the type it was written with; a cached value of another boxed type
     * fails the cast.
     */
    public int get(String key, int defValue) {
        Object value = getCacheValue(key);
        if (value == null) {
            value = shared.getInt(key, defValue);
            setCacheValue(key, value);
        }
        return (int) value;
    }

    public long get(String key, long defValue) {
        Object value = getCacheValue(key);
        if (value == null) {
            value = shared.getLong(key, defValue);
            setCacheValue(key, value);
        }
        return (long) value;
    }

    public float get(String key, float defValue) {
        Object value = getCacheValue(key);
        if (value == null) {
            value = shared.getFloat(key, defValue);
            setCacheValue(key, value);
        }
        return (float) value;
    }

    public boolean get(String key, boolean defValue) {
        Object value = getCacheValue(key);
        if (value == null) {
            value = shared.getBoolean(key, defValue);
            setCacheValue(key, value);
        }
        return (boolean) value;
    }

    @Nullable
    private Object getCacheValue(String key) {
        return cacheMap.get(key);
    }

    /**
     * Checks the file-backed preferences, not the cache, so a value just set shows here only after
     * its queued commit has run.
     */
    public boolean containsKey(String key) {
        return shared.contains(key);
    }

    private static void runOnThread(Runnable runnable) {
        SdkThreadPool.run(runnable);
    }

    public static boolean contains(String key) {
        return defHelper.containsKey(key);
    }

    public static SharedPreferencesHelper getIxtafenShared(Context context, String suffix) {
        return getShared(context, "ixtafen-" + suffix);
    }

    /**
     * The file name follows the running version name, e.g. '1.2.0' gives 'ixtafen-1.2.0', so
     * AppInfo.init must have run first.
     */
    public static SharedPreferencesHelper getVersionShared(Context context) {
        return getShared(context, "ixtafen-" + IxtafenCore.getAppInfo().getNowVerName());
    }

    public void clean() {
        // The cache and the stored values empty immediately. The file is also cleared on the worker
        // thread.
        cacheMap.clear();
        shared.edit().clear().apply();
        runOnThread(() -> {
            shared.edit().clear().commit();
        });
    }

    /**
     * Helpers already handed out keep working; only the next getShared for this name builds a new
     * one with an empty cache.
     */
    public static void removeSharedCache(String sharedName) {
        helperMap.remove(sharedName);
    }
}
