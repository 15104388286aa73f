/*
 * Holds one price as product type, display text, micro-unit amount and currency code.
 */
package com.ixtafen.billing

data class ProducePriceInfo(
    val skuType: String,
    val price: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String
)
