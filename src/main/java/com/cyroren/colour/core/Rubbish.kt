/*
 * Persists ad and rating flags plus a rate counter through SpfHelper under fixed keys, reading
 * storage on each access rather than caching; unset keys read as false or 0.
 */
package com.cyroren.colour.core

import com.ixtafen.pool.expand.SpfHelper

class Rubbish {
    var adRequest: Boolean
        get() = SpfHelper.getBoolean("__adRequest", false)
        set(value) = SpfHelper.set("__adRequest", value)

    /**是否显示banner广告为真实广告**/
    var adFillBanner: Boolean
        get() = SpfHelper.getBoolean("__adFillBanner", false)
        set(value) = SpfHelper.set("__adFillBanner", value)

    /**是否显示插页为真实广告**/
    var adFillInterstitial: Boolean
        get() = SpfHelper.getBoolean("__adFillInterstitial", false)
        set(value) = SpfHelper.set("__adFillInterstitial", value)

    /**是否显示激励视频为真实广告**/
    var adFillReward: Boolean
        get() = SpfHelper.getBoolean("__adFillReward", false)
        set(value) = SpfHelper.set("__adFillReward", value)

    /**
     * Its key is snake_case, unlike the camelCase keys of the ad flags, so any rename must keep
     * this exact string.
     */
    var inAppRate: Boolean
        get() = SpfHelper.getBoolean("__in_app_rate", false)
        set(value) = SpfHelper.set("__in_app_rate", value)

    var rate: Int
        get() = SpfHelper.getInt("__rate", 0)
        set(value) = SpfHelper.set("__rate", value)
}
