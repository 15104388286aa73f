/*
 * Single-method functional interface, so a Kotlin lambda can receive the verified item.
 */
package com.ixtafen.billing

fun interface VerifyCallback {
    fun onVerified(item: BillingItem)
}
