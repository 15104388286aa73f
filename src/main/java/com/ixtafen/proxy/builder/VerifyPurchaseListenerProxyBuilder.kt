/*
 * Builds a VerifyHelper.VerifyPurchaseListener whose two callbacks pass their arguments through
 * the inherited notifyListeners. proxyTaichi30 adds a YifanTaichi30Imp as a further listener and
 * returns the builder so calls can be chained.
 */
package com.ixtafen.proxy.builder

import android.content.Context
import com.ixtafen.proxy.imp.YifanTaichi30Imp
import com.yifants.sdk.purchase.GooglePurchase
import com.yifants.sdk.purchase.VerifyHelper

class VerifyPurchaseListenerProxyBuilder(listener: VerifyHelper.VerifyPurchaseListener?) : BaseBuilder<VerifyHelper.VerifyPurchaseListener>(listener) {


    override fun create(): VerifyHelper.VerifyPurchaseListener {
        return object : VerifyHelper.VerifyPurchaseListener{
            override fun onVerifyFinish(purchase: GooglePurchase?) {
                notifyListeners { onVerifyFinish(purchase) }
            }

            override fun onVerifyError(code: Int, purchase: GooglePurchase?) {
                notifyListeners { onVerifyError(code, purchase) }
            }
        }
    }


    fun proxyTaichi30(
        context: Context,
        value: (productId: String) -> Double,
        currency: (productId: String) -> String
    ): VerifyPurchaseListenerProxyBuilder {
        // The lambdas value and currency are not invoked here. They map a product id to a price
        // and a currency and are handed as-is to the new YifanTaichi30Imp before it is registered.
        YifanTaichi30Imp(context, value, currency).also {
            addListener(it)
        }
        return this
    }
}
