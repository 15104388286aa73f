/*
 * Static constants shared across the app: storage path segments, asset locations, a tint colour,
 * the hash algorithm name used for key derivation, deprecated analytics keys and three
 * subscription billing items. Every member is a static final value, so the class holds no changing
 * state.
 */
package com.cyroren.colour.core;

import com.ixtafen.billing.BillingItem;

public final class Config {
    /**
     * These segments begin and end with a slash, so they can sit between a base directory and a
     * file name without extra separators.
     */
    public static final String PATH = "/userData/";
    public static final String BMP_PATH = "/userBitmap/";
    public static final String CACHE_PATH = "/cacheData/";
    public static final String PATH_E = ".colour";
    public static final String ASSETS_PWD_IN = "lime";
    public static final String NATIVE_LIB = "NoColor";
    /**
     * ARGB colour: alpha 0x30 is 48 of 255, about 19% opacity, over dark grey 0x333333.
     */
    public static final int TINT_COLOR = 0x30333333;
    public static final String COLOR_POOL = "colors";
    /**
     * Algorithm name that App.getPwd passes to Hash.encode when deriving the encryption key.
     */
    public static final String HASH_PWD = "MD5";
    /**
     * Relative asset folder with a trailing slash.
     */
    public static final String PIXEL_ART_PATH = "pixel_art/";
    public static final String PIXEL_ONLINE = "list.json";
    @Deprecated
    public static final String FULL_PATH = "file:///android_asset/pixel_art/";
    @Deprecated
    public static final String COLOR_POOL_HISTORY = "colors_history";

    // ---------------------------------------
    // ---------------- UMENG --------------------
    // ---------------------------------------
    // 免费用户
    @Deprecated public static final String UMENG_FREE = "free";
    // VIP用户
    @Deprecated public static final String UMENG_VIP = "vip";
    /**
     * Deprecated analytics key strings, kept as constants.
     */
    @Deprecated public static final String UMENG_PHOTO_ID = "pid";
    @Deprecated public static final String UMENG_ZOOM_IN = "zoom_in_btn";
    @Deprecated public static final String UMENG_ZOOM_OUT = "zoom_out_btn";
    @Deprecated public static final String UMENG_DRAWER_WORK = "draw_work_btn";
    @Deprecated public static final String UMENG_STAUTS_WORK = "stauts_work_btn";
    @Deprecated public static final String UMENG_RATE_APP_BTN = "rate_app_btn";
    @Deprecated public static final String UMENG_SUB_VIP = "app_sub_vip";
    @Deprecated public static final String UMENG_ERASER = "eraser_btn";
    @Deprecated public static final String UMENG_SHOW_VIDEO = "s_video_tips";
    @Deprecated public static final String UMENG_TYPE = "type";
    @Deprecated public static final String UMENG_RATE_FIVE_STAR = "rate_f_star";
    @Deprecated public static final String UMENG_RATE_FIVE_STAR_N = "rate_f_star_n";
    @Deprecated public static final String UMENG_CALC_PIXEL = "calc_px";
    @Deprecated public static final String UMENG_FIVE_STAR_Y = "f_star_y";
    @Deprecated public static final String UMENG_FIVE_STAR_N = "f_star_n";

    /**
     * Three subscription products identified by the strings weekly, monthly and yearly. Each is
     * constructed with false as its last argument.
     */
    public static final BillingItem SUBSCRIBE_WEEK = new BillingItem("weekly", 3.99, false);
    public static final BillingItem SUBSCRIBE_MONTH = new BillingItem("monthly", 9.99, false);
    public static final BillingItem SUBSCRIBE_YEAR = new BillingItem("yearly", 49.99, false);
}
