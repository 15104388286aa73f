/*
 * Callback contract for one ad impression's revenue, network, ad unit, format, placement and
 * currency.
 */
package com.ixtafen.proxy.transfer

interface HeliumIlrdTransferObserver {
    fun onImpression(
        revenue: Double,
        network: String,
        adUnitId: String,
        adFormat: String,
        placementId: String,
        currency: String,
    )
}
