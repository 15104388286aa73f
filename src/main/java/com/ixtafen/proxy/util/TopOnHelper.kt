/*
 * Turns TopOn network firm IDs into network name strings through a fixed lookup table.
 */
package com.ixtafen.proxy.util

object TopOnHelper {
    /**
     * TopOn广告平台ID转换为平台名称
     */
    fun get(networkFirmId: Int?): String {
        // Null and any unlisted ID, including gaps such as 18, 20 or 27, fall through to
        // "unknown"; for example, get(5) returns "applovin" and get(null) returns "unknown".
        return when (networkFirmId) {
            1 -> "facebook"
            2 -> "admob"
            3 -> "inmobi"
            4 -> "Flurry"
            5 -> "applovin"
            6 -> "Mintegral"
            7 -> "mopub"
            8 -> "tencent"
            9 -> "chartboost"
            10 -> "tapjoy"
            11 -> "ironsource"
            12 -> "unity"
            13 -> "vungle"
            14 -> "adcolony"
            15 -> "toutiao_cn"
            16 -> "JuLiangChuanMei"
            17 -> "Oneway"
            19 -> "JinShanYun"
            21 -> "appnext"
            22 -> "Baidu"
            23 -> "Nend"
            24 -> "Maio"
            25 -> "StartApp"
            26 -> "SuperAwesome"
            28 -> "kuaishou"
            29 -> "sigmob"
            32 -> "myTarget"
            35 -> "MyOffer"
            36 -> "Ogury"
            37 -> "fyber"
            39 -> "Huawei"
            45 -> "Kidoz"
            66 -> "TopOnAdx"
            else -> "unknown"
        }
    }

}
