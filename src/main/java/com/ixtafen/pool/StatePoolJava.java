/*
 * Gives Java code static entry points into StatePool and, for preference-backed values, into
 * SpfHelper, keeping no state of its own, so every call works on whatever those objects hold.
 * Overloads without a default argument fill one in here: false for booleans; 0, 0L, 0f or 0.0d for
 * numbers; false for the create flag of getValue; and null for the default of getSpfValue. Methods
 * StatePool exposes on its INSTANCE are reached through it, and the rest are called on the class
 * directly.
 */
package com.ixtafen.pool;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.ixtafen.pool.expand.SpfHelper;
import com.ixtafen.pool.handler.ValueHandler;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public class StatePoolJava {
    /**
     * May return null, unlike the overload that takes a default, which is marked non-null.
     */
    @Nullable
    public static Object get(String key) {
        return StatePool.INSTANCE.get(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return StatePool.getBoolean(key, defValue);
    }

    /**
     * Supplies 0.0d as the default handed to StatePool.
     */
    public static double getDouble(String key) {
        return StatePool.getDouble(key, 0.0d);
    }

    public static float getFloat(String key, float defValue) {
        return StatePool.getFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return StatePool.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return StatePool.getLong(key, defValue);
    }

    /**
     * Reads through SpfHelper rather than StatePool, and the argument order changes on the way:
     * SpfHelper takes the default before the store name.
     */
    public static StateValue<String, Object> getSpfValue(String key, String spfName, Object defValue) {
        return SpfHelper.getValue(key, defValue, spfName);
    }

    @NotNull
    public static String getString(String key, String defValue) {
        return StatePool.getString(key, defValue);
    }

    /**
     * The create flag is passed straight through, while the one-argument overload fixes it to
     * false.
     */
    public static StateValue<String, Object> getValue(String key, boolean create) {
        return StatePool.INSTANCE.getValue(key, create);
    }

    public static void set(String key, Object value) {
        StatePool.INSTANCE.set(key, value);
    }

    @NotNull
    public static Object get(String key, @NotNull Object defValue) {
        return StatePool.INSTANCE.get(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return StatePool.getBoolean(key, false);
    }

    public static double getDouble(String key, double defValue) {
        return StatePool.getDouble(key, defValue);
    }

    public static float getFloat(String key) {
        return StatePool.getFloat(key, 0f);
    }

    public static int getInt(String key) {
        return StatePool.getInt(key, 0);
    }

    public static long getLong(String key) {
        return StatePool.getLong(key, 0L);
    }

    public static StateValue<String, Object> getSpfValue(String key, String spfName) {
        return SpfHelper.getValue(key, null, spfName);
    }

    /**
     * Calls a one-argument StatePool overload instead of supplying a default, so the result may be
     * null.
     */
    @Nullable
    public static String getString(String key) {
        return StatePool.getString(key);
    }

    public static StateValue<String, Object> getValue(String key) {
        return StatePool.INSTANCE.getValue(key, false);
    }

    /**
     * StatePool decides what type means, and it is forwarded unchanged.
     */
    public static void set(String key, Object value, int type) {
        StatePool.INSTANCE.set(key, value, type);
    }

    /**
     * Here and in the three add methods below, delta and defValue are forwarded unchanged, and
     * StatePool's result is returned as is.
     */
    public static double addDouble(String key, double delta, double defValue) {
        return StatePool.addDouble(key, delta, defValue);
    }

    public static float addFloat(String key, float delta, float defValue) {
        return StatePool.addFloat(key, delta, defValue);
    }

    public static int addInt(String key, int delta, int defValue) {
        return StatePool.addInt(key, delta, defValue);
    }

    public static long addLong(String key, long delta, long defValue) {
        return StatePool.addLong(key, delta, defValue);
    }

    public static void bindApplication(Application application) {
        StatePool.bindApplication(application);
    }

    /**
     * Registers a handler for one key, while bindValueHandlerCreator below takes a function from
     * key to handler instead.
     */
    public static void bindValueHandler(String key, ValueHandler<String, Object> handler) {
        StatePool.INSTANCE.bindValueHandler(key, handler);
    }

    public static void bindValueHandlerCreator(Function1<String, ValueHandler<String, Object>> creator) {
        StatePool.INSTANCE.bindValueHandlerCreator(creator);
    }

    public static StateValue<String, Object> getMeta(String key) {
        return StatePool.getMeta(key);
    }

    /**
     * Uses the same SpfHelper as getSpfValue, so both name stores by the same spfName.
     */
    public static SharedPreferences getSpf(String spfName) {
        return SpfHelper.getSpf(spfName);
    }

    public static StateValue<String, Object> getSystemProp(String key) {
        return StatePool.getSystemProp(key);
    }

    public static StateValue<String, Object> remove(String key) {
        return StatePool.INSTANCE.remove(key);
    }

    public static void update(String key, Object value) {
        StatePool.INSTANCE.update(key, value);
    }
}
