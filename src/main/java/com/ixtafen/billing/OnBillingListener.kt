/*
 * Callback contract for billing events: implementers must supply onBillingMessage and onConsume,
 * while every other hook defaults to doing nothing.
 */
package com.ixtafen.billing

interface OnBillingListener {
    fun onBillingMessage(message: Int)

    fun onPurchased(sku: BillingItem){}

    fun onConsumeConfirm(sku: BillingItem){}

    fun onConsume(item: BillingItem): Boolean

    // 订阅逻辑
    fun onSubscribe(sku: BillingItem) {}

    // 取消订阅逻辑
    fun onUnSubscribe() {}

    // 废弃,监听onPurchased即可
    @Deprecated("废弃,监听onPurchased即可")
    fun onPurchase(sku: BillingItem) {}
}
