/*
 * Sends a pixel-count event to Umeng analytics and swallows any exception that sending it throws.
 */
package com.cyroren.colour.generator.helper;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public final class Statistics {

    @Deprecated
    public static void calcUMENGPixel(Context context, String name, boolean vip) {
        try {
            Map<String, String> map = new ArrayMap<>();
            // The event has two attributes: the picture id, and "vip" or "free" taken from the
            // flag.
            map.put("type", vip ? "vip" : "free");
            map.put("pid", name);
            MobclickAgent.onEventValue(context, "calc_px", map, 1);
        } catch (Exception ignored) {
        }
    }

}
