/*
 * Optional callbacks for ad lifecycle and revenue events; every method has an empty default body,
 * so implementers override only the ones they need.
 */
package com.ixtafen.ad.base.listener

import com.ixtafen.ad.base.AdType

interface AdEventListener {
    fun onAdRevenue(adType: AdType, adProvider: String, revenue: Double, adCurrency: String, adUnit: String, extra: Any?) {}
    fun onAdShow(adId: String?, adType: AdType) {} // 广告展示
    fun onAdClicked(adId: String?, adType: AdType) {} // 广告点击
    fun onAdClose(adId: String?, adType: AdType) {} // 广告关闭
    fun onAdLoaded(adId: String?, adType: AdType) {} // 广告加载完成
    fun onAdReward(adId: String?, adType: AdType) {} // 获得广告奖励
}
