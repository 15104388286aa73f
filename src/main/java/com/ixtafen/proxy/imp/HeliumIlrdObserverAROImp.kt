/*
 * Forwards each Helium impression to FirebaseEvent.adImpression, tagged with "chartboost" as the
 * source; the placement argument is not passed on.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.ixtafen.proxy.call.FirebaseEvent
import com.ixtafen.proxy.transfer.HeliumIlrdTransferObserver

class HeliumIlrdObserverAROImp(private val context: Context) : HeliumIlrdTransferObserver {

    override fun onImpression(amount: Double, currency: String, networkName: String, adType: String, placement: String, adUnit: String) {
        FirebaseEvent.adImpression(context, amount, currency, networkName, adType, adUnit, "chartboost")
    }

}
