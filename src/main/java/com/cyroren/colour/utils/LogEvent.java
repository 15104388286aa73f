/*
 * Sends analytics events through the event SDK's getYIFAN instance, each as an event name plus a
 * map of parameters. Scene and area ids are registered separately through
 * addDefaultEventParameters. The current scene id is also kept in a static field, so the progress
 * events can switch to the Play scene and then switch back.
 */
package com.cyroren.colour.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.ixtafen.event.EwEventSDK;

import java.util.Map;

@SuppressWarnings("ALL")
public final class LogEvent {
    /**
     * Holds the last scene id set through setSceneId, shared by every caller.
     */
    private static String sSceneId;

    /**
     * num is sent as time_cost; for example, counting(ctx, "hint", 3) logs counting with
     * target_key hint and time_cost 3.
     */
    public static void counting(Context context, String goodName, int num) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("target_key", goodName);
        map.put("time_cost", num);
        EwEventSDK.getYIFAN().logEvent(context, "counting", map);
    }

    public static void payButtonShow(Context context) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        EwEventSDK.getYIFAN().logEvent(context, "pay_btnshow", map);
    }

    public static void payCancel(Context context, String sku) {
        Map<String, Object> map = new ArrayMap<>();
        // item_id is left out entirely when no sku is known.
        if (sku != null) {
            map.put("item_id", sku);
        }
        EwEventSDK.getYIFAN().logEvent(context, "pay_cancel", map);
    }

    public static void payError(Context context) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        EwEventSDK.getYIFAN().logEvent(context, "pay_error", map);
    }

    public static void payStart(Context context, String sku, String entry) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("item_id", sku);
        // A null entry is reported as Unknown.
        map.put("entry", entry == null ? "Unknown" : entry);
        EwEventSDK.getYIFAN().logEvent(context, "pay_start", map);
    }

    public static void playCompleted(Context context, final int num) {
        // Saves the current scene, logs under Play, then registers the saved scene again; when no
        // scene was set before, null is registered back.
        String p = sSceneId;
        setSceneId(context, "Play");
        EwEventSDK.getYIFAN().logEvent(context, "progre_completed", new ArrayMap<String, Object>() {{
            put("time_cost", num);
        }});
        setSceneId(context, p);
    }

    public static void playExit(Context context, final int num) {
        String p = sSceneId;
        setSceneId(context, "Play");
        EwEventSDK.getYIFAN().logEvent(context, "progre_exit", new ArrayMap<String, Object>() {{
            put("time_cost", num);
        }});
        setSceneId(context, p);
    }

    public static void playStart(Context context, final boolean isNew) {
        // Unlike playCompleted and playExit, this leaves the Play scene registered afterwards.
        setSceneId(context, "Play");
        EwEventSDK.getYIFAN().logEvent(context, "progre_start",  new ArrayMap<String, Object>() {{
            put("flags", isNew ? "new" : "continue");
        }});
    }

    public static void reward(Context context, String res_id, int balance) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("res_id", res_id);
        map.put("amount", balance);
        // The fixed res_evt_key marks the amount as gained from an ad, while userResource uses
        // another label for in-game spending.
        map.put("res_evt_key", "广告获得");
        EwEventSDK.getYIFAN().logEvent(context, "res_get", map);
    }

    /**
     * Registers area_id the same way as the scene id, but nothing here keeps a copy of it.
     */
    public static void setAreaId(Context context, String id) {
        EwEventSDK.addDefaultEventParameters(context, "area_id", id);
    }

    public static void setSceneId(Context context, String id) {
        sSceneId = id;
        EwEventSDK.addDefaultEventParameters(context, "scene_id", id);
    }

    /**
     * A completed purchase is logged as pay_ok with its order id, sku type and item id.
     */
    public static void subscribe(Context context, String type, String sku, String orderId) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("order_id", orderId);
        map.put("sku_type", type);
        map.put("item_id", sku);
        EwEventSDK.getYIFAN().logEvent(context, "pay_ok", map);
    }

    public static void userResource(Context context, String res_id, int balance) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("res_id", res_id);
        map.put("amount", balance);
        map.put("res_evt_key", "游戏内消耗");
        EwEventSDK.getYIFAN().logEvent(context, "res_use", map);
    }

    public static void buttonClick(Context context, @NonNull final String buttonId) {
        EwEventSDK.getYIFAN().logEvent(context, "button_click", new ArrayMap<String, Object>(){{
            put("button_id", buttonId);
        }});
    }

    public static void popupWindow(Context context, @NonNull final String popupId) {
        EwEventSDK.getYIFAN().logEvent(context, "popup_window",  new ArrayMap<String, Object>(){{
            put("popup_id", popupId);
        }});
    }

    public static void rate(Context context, final boolean isOk) {
        EwEventSDK.getYIFAN().logEvent(context, "rate", new ArrayMap<String, Object>(){{
            // The flag is sent as the string true or false, not as a boolean.
            put("flags", isOk ? "true" : "false");
        }});
    }

    public static void saveOrShare(Context context, final boolean isShare, final boolean isImage) {

        // The event name is share or save, and target_key tells image from video.
        EwEventSDK.getYIFAN().logEvent(context, isShare ? "share" : "save", new ArrayMap<String, Object>(){{
            put("target_key", isImage ? "image" : "video");
        }});
    }
}
