package com.ixtafen.sdkx

/**
 * A store purchase handed to verifyPurchase; type gives "inapp" or "subs" in lower case.
 */
data class Purchase(
    val type: Type,
    val skuId: String,
    val price: String,
    val priceMicros: Long,
    val currencyCode: String,
    val orderId: String,
    val purchaseToken: String,
    val purchaseTime: Long
) {
    enum class Type { INAPP, SUBS }
}
