/*
 * Exposes SpfHelper's preference reads and writes to Java as static methods in two families: one
 * takes an explicit spfName, and the other asks SpfHelper.INSTANCE.getDefaultSpfName() on every
 * call. Because the default name is fetched each time rather than stored here, setDefaultSpfName
 * affects the store used by later default-name calls, including getSpf(). Typed getters without a
 * default supply false, 0, 0L or 0f. get and getString without a default use SpfHelper overloads
 * that may return null, and getValue without a default passes null as the default.
 */
package com.ixtafen.pool.expand;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.pool.StateValue;
import com.ixtafen.pool.handler.SpfValueHandler;

public class SpfHelperJava {
    public static void bindSpfValue(String key, SpfValueHandler handler, String spfName) {
        SpfHelper.bindSpfValue(key, handler, spfName);
    }

    /**
     * Parameters arrive as key, default, store name, which matches SpfHelper's order, so each
     * explicit-name method is a straight pass-through.
     */
    public static Object get(String key, Object defValue, String spfName) {
        return SpfHelper.get(key, defValue, spfName);
    }

    public static boolean getBoolean(String key, boolean defValue, String spfName) {
        return SpfHelper.getBoolean(key, defValue, spfName);
    }

    public static float getFloat(String key, float defValue, String spfName) {
        return SpfHelper.getFloat(key, defValue, spfName);
    }

    public static int getInt(String key, int defValue, String spfName) {
        return SpfHelper.getInt(key, defValue, spfName);
    }

    public static long getLong(String key, long defValue, String spfName) {
        return SpfHelper.getLong(key, defValue, spfName);
    }

    /**
     * Resolves the default store name at call time, so which SharedPreferences comes back depends
     * on any earlier setDefaultSpfName call.
     */
    @Nullable
    public static SharedPreferences getSpf() {
        return SpfHelper.getSpf(SpfHelper.INSTANCE.getDefaultSpfName());
    }

    public static String getString(String key, String defValue, String spfName) {
        return SpfHelper.getString(key, defValue, spfName);
    }

    @NonNull
    public static StateValue<String, Object> getValue(String key, Object defValue, String spfName) {
        return SpfHelper.getValue(key, defValue, spfName);
    }

    public static void set(String key, Object value, String spfName) {
        SpfHelper.set(key, value, spfName);
    }

    /**
     * The default name is looked up when this runs and passed on, so the handler is bound under
     * the name that is current at that moment.
     */
    public static void bindSpfValue(String key, SpfValueHandler handler) {
        SpfHelper.bindSpfValue(key, handler, SpfHelper.INSTANCE.getDefaultSpfName());
    }

    public static Object get(String key, Object defValue) {
        return SpfHelper.get(key, defValue, SpfHelper.INSTANCE.getDefaultSpfName());
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return SpfHelper.getBoolean(key, defValue, SpfHelper.INSTANCE.getDefaultSpfName());
    }

    public static float getFloat(String key, float defValue) {
        return SpfHelper.getFloat(key, defValue, SpfHelper.INSTANCE.getDefaultSpfName());
    }

    public static int getInt(String key, int defValue) {
        return SpfHelper.getInt(key, defValue, SpfHelper.INSTANCE.getDefaultSpfName());
    }

    public static long getLong(String key, long defValue) {
        return SpfHelper.getLong(key, defValue, SpfHelper.INSTANCE.getDefaultSpfName());
    }

    @Nullable
    public static SharedPreferences getSpf(String spfName) {
        return SpfHelper.getSpf(spfName);
    }

    public static String getString(String key, String defValue) {
        return SpfHelper.getString(key, defValue, SpfHelper.INSTANCE.getDefaultSpfName());
    }

    @NonNull
    public static StateValue<String, Object> getValue(String key, Object defValue) {
        return SpfHelper.getValue(key, defValue, SpfHelper.INSTANCE.getDefaultSpfName());
    }

    public static void set(String key, Object value) {
        SpfHelper.set(key, value, SpfHelper.INSTANCE.getDefaultSpfName());
    }

    @Nullable
    public static Object get(String key) {
        return SpfHelper.get(key, SpfHelper.INSTANCE.getDefaultSpfName());
    }

    public static boolean getBoolean(String key) {
        return SpfHelper.getBoolean(key, false, SpfHelper.INSTANCE.getDefaultSpfName());
    }

    public static float getFloat(String key) {
        return SpfHelper.getFloat(key, 0f, SpfHelper.INSTANCE.getDefaultSpfName());
    }

    public static int getInt(String key) {
        return SpfHelper.getInt(key, 0, SpfHelper.INSTANCE.getDefaultSpfName());
    }

    public static long getLong(String key) {
        return SpfHelper.getLong(key, 0L, SpfHelper.INSTANCE.getDefaultSpfName());
    }

    @Nullable
    public static String getString(String key) {
        return SpfHelper.getString(key, SpfHelper.INSTANCE.getDefaultSpfName());
    }

    /**
     * Only the default passed on is null, and the returned StateValue itself is marked non-null.
     */
    @NonNull
    public static StateValue<String, Object> getValue(String key) {
        return SpfHelper.getValue(key, null, SpfHelper.INSTANCE.getDefaultSpfName());
    }

    public static String getDefaultSpfName() {
        return SpfHelper.INSTANCE.getDefaultSpfName();
    }

    /**
     * Forwards to setDefaultName. Every default-name method in this class calls getDefaultSpfName
     * anew on each call, so whatever this changes is picked up from the next call on.
     */
    public static void setDefaultSpfName(String spfName) {
        SpfHelper.INSTANCE.setDefaultName(spfName);
    }
}
