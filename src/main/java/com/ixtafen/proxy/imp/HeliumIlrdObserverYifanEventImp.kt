/*
 * Forwards each Helium impression to YifanEvent.adRevenue, using the network name as provider;
 * currency, placement and ad unit are dropped.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.ixtafen.proxy.call.YifanEvent
import com.ixtafen.proxy.transfer.HeliumIlrdTransferObserver

class HeliumIlrdObserverYifanEventImp(private val context: Context) : HeliumIlrdTransferObserver {

    override fun onImpression(amount: Double, currency: String, networkName: String, adType: String, placement: String, adUnit: String) {
        YifanEvent.adRevenue(context, amount, networkName, adType)
    }

}
