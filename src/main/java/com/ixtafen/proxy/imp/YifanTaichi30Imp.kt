/*
 * Reports revenue to Taichi30 for each verified purchase whose state is 0, taking amount and
 * currency per product id from the two constructor functions; verification errors report nothing.
 */
package com.ixtafen.proxy.imp

import android.content.Context
import com.ixtafen.proxy.call.Taichi30
import com.yifants.sdk.purchase.GooglePurchase
import com.yifants.sdk.purchase.VerifyHelper

class YifanTaichi30Imp(private val context: Context, private val value:(String)->Double, private val currency:(String)->String):VerifyHelper.VerifyPurchaseListener {
    init {
        // 确保 Taichi30 已初始化
        Taichi30
    }
    override fun onVerifyFinish(purchase: GooglePurchase?) {
        if(purchase != null && purchase.state == 0) {
            // A purchase without a product id is dropped with no revenue report.
            val productId = purchase.productId?:return
            Taichi30.onPurchaseRevenue(context,value.invoke(productId),currency.invoke(productId))
        }
    }

    override fun onVerifyError(errorCode: Int, purchase: GooglePurchase?) {
    }
}
