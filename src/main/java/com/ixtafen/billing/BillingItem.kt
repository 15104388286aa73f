/*
 * Describes one billing product, either an in-app item or a subscription, plus state that only
 * this module can set: price info, offer tokens, product details and ownership. The inappOrSub
 * flag fixes productType, and productType and sku together build the query Product when the item
 * is created.
 */
package com.ixtafen.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams

data class BillingItem(
    var sku: String,
    val inappOrSub: Boolean,
    val isTrial: Boolean,
    val isGift: Boolean,
    val isNoAd: Boolean,
    val consume: Boolean,
    val price: Double) {

    var priceInfo: ProducePriceInfo? = null
        internal set
    var offerPriceMap: java.util.HashMap<String, ProducePriceInfo>? = null
        internal set

    internal var offerToken: String? = null

    internal var offsetTokenMap: java.util.HashMap<String, String>? = null

    internal var productDetails: ProductDetails? = null

    /**
     * Subscription shortcut: inappOrSub is false, so productType is SUBS; gift and no-ad are off
     * and consume is true.
     */
    constructor(
        sku: String,
        price: Double,
        isTrial: Boolean
    ): this(sku = sku, inappOrSub = false, isTrial = isTrial, isGift = false, isNoAd = false, consume = true, price = price)

    constructor(productId: String, inAppPrice: Double, isGift: Boolean = false, isNoAd: Boolean = false, consume: Boolean = true):
            this(productId, true, false, isGift, isNoAd, consume, inAppPrice)

    var isOwnNow: Boolean = false
        /**
         * Setting this to true also marks the item purchased, but setting it back to false leaves
         * isPurchased true.
         */
        internal set(value) {
            field = value
            if (value) isPurchased = true
        }

    var isPurchased: Boolean = false
        internal set

    val productType: String = if (inappOrSub) BillingClient.ProductType.INAPP else BillingClient.ProductType.SUBS

    /**
     * Matches on sku only, so two items with sku "a" and different prices are equal.
     */
    override fun equals(other: Any?): Boolean {
        return super.equals(other) || other is BillingItem && sku == other.sku
    }

    @Deprecated(message = "isOwnNow", replaceWith = ReplaceWith("isOwnNow"))
    val isOwned: Boolean
        get() = isOwnNow
    /**
     * Built once from sku at construction, so changing sku later does not change this Product.
     */
    internal val product: QueryProductDetailsParams.Product = QueryProductDetailsParams.Product.newBuilder()
        .setProductId(sku)
        .setProductType(productType)
        .build()
}
