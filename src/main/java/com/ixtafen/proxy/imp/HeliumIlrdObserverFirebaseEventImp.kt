/*
 * Forwards each Helium impression to FirebaseEvent.revenue with amount, currency, network and ad
 * type; placement and ad unit are not passed on.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.ixtafen.proxy.call.FirebaseEvent
import com.ixtafen.proxy.transfer.HeliumIlrdTransferObserver

class HeliumIlrdObserverFirebaseEventImp(private val context: Context) : HeliumIlrdTransferObserver {

    override fun onImpression(amount: Double, currency: String, networkName: String, adType: String, placement: String, adUnit: String) {
        FirebaseEvent.revenue(context, amount, currency, networkName, adType)
    }

}
