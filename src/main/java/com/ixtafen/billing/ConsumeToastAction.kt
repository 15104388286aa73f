/*
 * When called with no arguments, shows a short toast with fixed text followed by the item's sku.
 */
package com.ixtafen.billing

import android.content.Context
import android.widget.Toast

internal class ConsumeToastAction(private val context: Context, private val commodity: BillingItem): ()->Unit {
    override fun invoke() {
        Toast.makeText(context, "已消耗成功--" + commodity.sku, Toast.LENGTH_SHORT).show()
    }
}
