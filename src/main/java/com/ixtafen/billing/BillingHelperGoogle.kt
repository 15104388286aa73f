/*
 * Wraps the Google Play Billing client for one fixed catalogue of BillingItem entries: it
 * connects, queries active purchases, purchase history and product details, launches purchase
 * flows, and acknowledges or consumes what it finds. A single instance is created through the
 * companion's build and kept in instance; the static helpers do nothing, or return false, until
 * then. Purchase results come in through the Play callbacks and all pass through handlePurchase,
 * which updates the items, calls OnBillingListener hooks and sets persisted SpValueNotifier flags.
 * Those flags back the static getters, which a debug property or the debug-panel switches can
 * override. Each item also gets a debug group whose first two rows later code reads by index.
 */
package com.ixtafen.billing

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import com.ixtafen.debugger.DebuggerDataManager
import com.ixtafen.debugger.item.BoolValueInfo
import com.ixtafen.debugger.item.EditItemInfo
import com.ixtafen.debugger.item.Group
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.debugger.item.ValueInfo
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.SingleListener
import com.ixtafen.sp_state_notifier.SpValueNotifier
import com.ixtafen.util.DebugProp
import com.ixtafen.util.MemoryHandler
import com.yifants.sdk.purchase.GIAPConfig
import com.yifants.sdk.purchase.GooglePurchase
import com.yifants.sdk.purchase.VerifyHelper
import java.text.DecimalFormat
import kotlin.jvm.JvmStatic

/**
 * enableVerify turns on server verification of acknowledged and consumed purchases, and
 * verifyCallback is told when that verification finishes. billingListener is only used for the
 * purchase query run once the first connection succeeds.
 */
class BillingHelperGoogle internal constructor(private val context: Context, internal val billingItemArray: Array<BillingItem>, private var enableVerify: Boolean = false, billingListener: OnBillingListener?, private val verifyCallback: VerifyCallback? = null) {
    /**
     * Items seen in purchase history or as active purchases; launchGoogleSubscribePage uses the
     * subscriptions among them to pick a sku.
     */
    private val purchasedHistorySet = HashSet<BillingItem>()
    /**
     * Registers the group under a key and reads it back, so a null result leaves every debug row
     * in this class unbuilt and each use is null-guarded.
     */
    private val billingDebug: Group? = run {
        DebuggerDataManager.set("GP_billing", Group("GP内购:7.0.1"))
        DebuggerDataManager.get("GP_billing")
    }?.also {
        it.add(BoolValueInfo("内购日志", false, "billingLog") { _: Context?, newValue: Boolean, _: Boolean -> newValue })
    }
    /**
     * Master debug switch; the vip and subscription switches only take effect while it is on, and
     * isNoAd, isVip and isSubscribeUser read those switches instead of the stored flags when it is
     * on.
     */
    private val debugConfig = BoolValueInfo("强制修改内购(总)", false, "gp_billing_switch", { emptyArray() }).also {
        billingDebug?.add(it)
    }
    private val debugSub = BoolValueInfo("订阅", false, "gp_billing_sub_switch", {
        arrayOf(
            EditItemInfo("修改为订阅状态") { view: View, _: ValueInfo<*>? ->
                AlertDialog.Builder(view.context)
                        .setMessage("是否修改为订阅状态，退出app生效")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定") { _: DialogInterface?, _: Int -> subscribingNotifier.value = true }
                        .show()
            },
            EditItemInfo("修改为非订阅状态") { view: View, _: ValueInfo<*>? ->
                AlertDialog.Builder(view.context)
                        .setMessage("是否修改为非订阅状态，退出app生效")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定") { _: DialogInterface?, _: Int -> subscribingNotifier.value = false }
                        .show()
            }
        )
    }, { context: Context?, newValue: Boolean, _: Boolean ->
        // Only applied while the master switch is on; otherwise the change is reverted
        if (debugConfig.value) {
            // Context is nullable, so the confirmation is skipped, not failed, when none is
            // supplied.
            context?.apply {
                Toast.makeText(this, "已修改为" + (if (!newValue) "非" else "") + "订阅状态", Toast.LENGTH_SHORT).show()
            }
            newValue
        }else {
            context?.apply {
                AlertDialog.Builder(this)
                        .setMessage("需先开启\"强制修改内购(总)\"方可启用")
                        .show()
            }
            // Returning the inverse of the requested value keeps the switch where it was.
            !newValue
        }
    }).also {
        billingDebug?.add(it)
    }
    /**
     * Mirrors the subscription switch, but the value it holds is what isNoAd and isVip return
     * while the master switch is on.
     */
    private val debugVip = BoolValueInfo("vip", false, "gp_billing_vip_switch", {
        arrayOf(
            EditItemInfo("免费vip修改为购买过状态") { view: View, _: ValueInfo<*>? ->
                AlertDialog.Builder(view.context)
                        .setMessage("是否修改为购买过状态?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定") { _: DialogInterface?, _: Int -> vipNotifier.value = true }
                        .show()
            },
            EditItemInfo("免费vip修改为未购买过状态") { view: View, _: ValueInfo<*>? ->
                AlertDialog.Builder(view.context)
                        .setMessage("是否将免费vip修改为未购买过状态?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定") { _: DialogInterface?, _: Int -> vipNotifier.value = false }
                        .show()
            }
        )
    }, { context: Context?, newValue: Boolean, _: Boolean ->
        if (debugConfig.value) {
            context?.apply {
                Toast.makeText(this, "已修改为" + (if (!newValue) "非" else "") + "vip内购状态", Toast.LENGTH_SHORT).show()
            }
            newValue
        }else {
            context?.apply {
                AlertDialog.Builder(this)
                        .setMessage("需先开启\"强制修改内购(总)\"方可启用")
                        .show()
            }
            // Same revert as for the subscription switch: without the master switch the vip value
            // is left unchanged.
            !newValue
        }
    }).also {
        billingDebug?.add(it)
    }
    /**
     * One group per catalogue item, at the same index as billingItemArray, or null when the debug
     * group is missing. Row 0 holds the ownership status and row 1 the purchased-before status,
     * and other code relies on that order.
     */
    private val billingDebugArray: Array<Group?> = Array(billingItemArray.size) {
        billingDebug?.let { debug ->
            Group(billingItemArray[it].sku).also { group -> debug.add(group) }
        }
    }
    /**
     * One object serves as the purchase-updates listener for mClient and as the verify listener.
     */
    private val listeners = PurchaseListeners()
    private val TAG = "GoogleBilling"
    /**
     * Listener and item for the purchase flow in progress; set only on a successful launch and
     * cleared by onPurchasesUpdated on every result.
     */
    private var mBillingListener: OnBillingListener? = null
    /**
     * Set in init when at least one in-app or subscription item exists, so startup and refresh
     * queries skip product types that have no items.
     */
    private var existInapps = false
    private var existSubs = false
    private var mBillingItem: BillingItem? = null
    /**
     * Pending purchases must be enabled for the client to report PENDING purchase states, which
     * handlePurchase handles on its own.
     */
    private val mClient = BillingClient.newBuilder(context).apply {
        enablePendingPurchases()
        setListener(listeners)
    }.build()
    /**
     * True from the first startConnection until its setup or disconnect callback;
     * launchBillingFlow refuses to start while it is set.
     */
    private var isConnecting = false

    companion object {
        @Suppress("unused")
        @JvmStatic
        fun build(context: Context, billingSkuArray: Array<BillingItem>,
                  enableVerify: Boolean = false, billingListener: OnBillingListener? = null,
                  verifyCallback: VerifyCallback? = null) {
            // Debug override read before the instance is built: the trimmed property " TRUE "
            // becomes true and "false" becomes false, ignoring case. Any other text leaves it null
            // so the stored flags apply.
            allPurchased = DebugProp.getProperty(context, "gproperty.billing")?.trim()?.let {
                when {
                    "true".equals(it, true) -> true
                    "false".equals(it, true) -> false
                    else -> null
                }
            }
            // Replaces any earlier instance; the new constructor starts its own connection.
            instance = BillingHelperGoogle(context, billingSkuArray, enableVerify, billingListener, verifyCallback)
        }

        @JvmStatic
        fun launchBillingFlow2(activity: Activity, commodity: BillingItem, tag: String? = null, billingListener: OnBillingListener?): Boolean {
            // Returns false when build has not run yet, the same as a failed launch.
            return instance?.run {
                launchBillingFlow(activity, commodity, tag, billingListener)
            } ?: false
        }

        @JvmStatic
        fun queryBilling2(productType: String, listener: OnQueryListener<List<Purchase?>?>? = null) {
            instance?.queryBilling(productType, null, listener)
        }

        @JvmStatic
        fun queryBilling3(productType: String, billingListener: OnBillingListener, listener: OnQueryListener<List<Purchase?>?>? = null) {
            instance?.queryBilling(productType, billingListener, listener)
        }

        @JvmStatic
        fun queryHistoryPurchase2(productType: String, listener: OnQueryListener<List<PurchaseHistoryRecord?>?>? = null) {
            instance?.queryHistoryPurchase(productType, listener)
        }

        @JvmStatic
        fun querySkuDetails2(productType: String, listener: OnQueryListener<List<ProductDetails?>?>? = null) {
            instance?.querySkuDetails(productType, listener)
        }

        @JvmStatic
        fun updateSku() {
            instance?.updateSkuInfo()
        }

        /**
         * When non-null, this forces every status getter below to the same answer, ahead of both
         * the stored flags and the debug switches.
         */
        private var allPurchased: Boolean? = null
        /**
         * Shared instance for the static helpers; each helper is a no-op while it is null.
         */
        var instance: BillingHelperGoogle? = null
        @JvmStatic
        var subscribingNotifier = SpValueNotifier("isSubscribeUser", false)
        @JvmStatic
        var inappedNotifier = SpValueNotifier("isInapped", false)
        @JvmStatic
        var noAdNotifier = SpValueNotifier("isNoAd", false)
        @JvmStatic
        var vipNotifier = SpValueNotifier("isVip", false)
        @JvmStatic
        var giftedNotifier = SpValueNotifier("isGifted", false)
        @JvmStatic
        var subscribedNotifier = SpValueNotifier("isSubscribed", false)
        @JvmStatic
        var purchasedNotifier = SpValueNotifier("isPurchased", false)
        /**
         * Fallback target for purchase and subscription confirmations when the caller passed no
         * listener, for example purchases found by the startup query.
         */
        @JvmStatic
        val singleBillListener = SingleListener<OnBillingListener>()

        @JvmStatic
        val isInapped: Boolean
            get() = allPurchased ?: inappedNotifier.value

        @JvmStatic
        val isNoAd: Boolean
            get() = instance?.run {
                // The no-ad answer reads the vip debug switch, not a switch of its own, while the
                // master switch is on.
                if (debugConfig.value) {
                    debugVip.value
                }else {
                    allPurchased ?: noAdNotifier.value
                }
            } ?: (allPurchased ?: noAdNotifier.value)

        @JvmStatic
        val isSubscribeUser: Boolean
            get() = instance?.run {
                if (debugConfig.value) {
                    debugSub.value
                }else {
                    allPurchased ?: subscribingNotifier.value
                }
            } ?: (allPurchased ?: subscribingNotifier.value)

        @JvmStatic
        val isTrialed: Boolean
            get() = allPurchased ?: when (val instance = instance) {
                null -> {
                    true
                }
                else -> {
                    // With an instance, the answer is false as soon as any subscription item has
                    // an offer whose price is 0 micros, such as a free first phase. It stays true
                    // until product details have filled offerPriceMap.
                    instance.billingItemArray.find {
                        !it.inappOrSub && (it.offerPriceMap?.values?.any { price ->
                            price.priceAmountMicros == 0L
                        } ?: false)
                    } == null
                }
            }

        @JvmStatic
        val isSubscribed: Boolean
            get() = allPurchased ?: subscribedNotifier.value

        @JvmStatic
        val isVip: Boolean
            get() = instance?.run {
                if (debugConfig.value) {
                    debugVip.value
                }else {
                    allPurchased ?: vipNotifier.value
                }
            } ?: (allPurchased ?: vipNotifier.value)

        @JvmStatic
        val isGifted: Boolean
            get() = allPurchased ?: giftedNotifier.value

        @JvmStatic
        val isPurchased: Boolean
            get() = allPurchased ?: purchasedNotifier.value
    }

    init {
        // Verification setup runs only when enabled, and the debug flag given to the verifier is
        // the master switch's value at construction.
        if (enableVerify) {
            GIAPConfig.setDebugAble(debugConfig.value)
            GIAPConfig.setMaxVerifyTime(12)
            VerifyHelper.getInstance().run {
                init(context)
                setOnVerifyPurchaseListener(listeners)
            }
        }
        // The dollar sign is a literal suffix in this pattern, so a default price of 2.5 shows as
        // 2.50 followed by $ in the debug panel.
        val format = DecimalFormat("0.00$")
        BillingLog.info(TAG, "初始化")
        for (i in billingItemArray.indices) {
            val skuItem = billingItemArray[i]
            // inappOrSub true means an in-app product and false a subscription, which decides
            // which queries run later.
            if (skuItem.inappOrSub) {
                existInapps = true
            }else {
                existSubs = true
            }
            val group = billingDebugArray[i]
            group?.also {
                if (skuItem.inappOrSub) {
                    // The status row is also a debug action: tapping it consumes this item's
                    // active purchase through consumeBilling(context, skuItem).
                    it.add(SimpleInfo("内购状态", "待查询") { context: Context -> consumeBilling(context, skuItem) })
                    // Rows are added in a fixed order because handlePurchase and
                    // checkBillingHistory update rows 0 and 1 by position.
                    it.add(SimpleInfo("购买过", "待查询"))
                    it.add(SimpleInfo("默认价格", format.format(skuItem.price.toDouble())))
                    it.add(SimpleInfo("是否可消耗", if (skuItem.consume) "是" else "否"))
                    buildString {
                        if (skuItem.isGift) {
                            append("一次性礼包，")
                        }
                        if (skuItem.isNoAd) {
                            append("附带无广告")
                        }
                    }.also { str ->
                        if (str.isNotEmpty()) {
                            it.add(SimpleInfo("其他", str))
                        }
                        BillingLog.info(TAG, "内购商品", skuItem.sku, if (skuItem.consume) "可消耗" else "不可消耗", str)
                    }
                }else {
                    it.add(SimpleInfo("订阅状态", "待查询"))
                    it.add(SimpleInfo("购买过", "待查询"))
                    it.add(SimpleInfo("默认价格", format.format(skuItem.price.toDouble())))
                    it.add(SimpleInfo("可试用", if (skuItem.isTrial) "是" else "否"))
                    BillingLog.info(TAG, "订阅商品", skuItem.sku, skuItem.sku, if (skuItem.isTrial) "可试用" else "不可试用")
                }
            }
        }
        // Set before connecting so a purchase launched before setup finishes is rejected with a
        // try-soon message instead of racing the connection.
        isConnecting = true
        mClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                isConnecting = false
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    BillingLog.info(TAG, "连接服务成功")
                    // After a successful connection each present product type gets three
                    // independent async queries: active purchases, history and product details.
                    // Their callbacks may finish in any order.
                    if (existInapps) {
                        queryBilling(BillingClient.ProductType.INAPP, billingListener, null)
                        queryHistoryPurchase(BillingClient.ProductType.INAPP, null)
                        querySkuDetails(BillingClient.ProductType.INAPP, null)
                    }
                    if (existSubs) {
                        queryBilling(BillingClient.ProductType.SUBS, billingListener, null)
                        queryHistoryPurchase(BillingClient.ProductType.SUBS, null)
                        querySkuDetails(BillingClient.ProductType.SUBS, null)
                    }
                }else {
                    BillingLog.error(TAG, "连接服务失败", billingResult.responseCode)
                }
            }

            // A disconnect is only logged; reconnecting is left to launchBillingFlow when it finds
            // the client not ready.
            override fun onBillingServiceDisconnected() {
                BillingLog.error(TAG, "连接服务失败")
                isConnecting = false
            }
        })
    }

    /**
     * Linear search by sku; returns null for unknown ids.
     */
    fun getBillingItem(productId: String): BillingItem? {
        for (item in billingItemArray) {
            if (productId == item.sku) {
                return item
            }
        }
        return null
    }

    /**
     * Records a sku seen in history or as an active purchase: it marks the item purchased, adds it
     * to purchasedHistorySet and sets the matching persisted flags. Unknown skus are ignored. Only
     * in-app items can set the inapped, gifted, no-ad and vip flags, and vip is set only for
     * non-consumables.
     */
    private fun checkBillingHistory(sku: String) {
        val skuItem = billingItemArray.find { it.sku == sku } ?: return
        skuItem.isPurchased = true
        purchasedHistorySet.add(skuItem)
        val index = billingItemArray.indexOf(skuItem)
        // Row 1 is the purchased-before row created in init.
        val subscribing = billingDebugArray[index]?.get(1) as? SimpleInfo
        subscribing?.value = "是"
        if (skuItem.inappOrSub) {
            inappedNotifier.value = true
            if (skuItem.isGift) {
                giftedNotifier.value = true
            }
            if (skuItem.isNoAd) {
                noAdNotifier.value = true
            }
            if (!skuItem.consume) {
                vipNotifier.value = true
            }
        }else {
            subscribedNotifier.value = true
        }
    }

    /**
     * Debug action for one in-app item: it queries active in-app purchases, consumes the first
     * purchased one containing the sku, then marks the item not owned but purchased-before in the
     * panel.
     */
    private fun consumeBilling(context: Context, skuItem: BillingItem) {
        val purchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        mClient.queryPurchasesAsync(purchasesParams) { result, purchasesList ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                for (purchase in purchasesList) {
                    if (purchase.products.contains(skuItem.sku)) {
                        val item = billingItemArray.find { it.sku == skuItem.sku }
                        if (item != null && purchase.purchaseState == Purchase.PurchaseState.PURCHASED && item.inappOrSub) {
                            val param = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                            mClient.consumeAsync(param) { _, _ ->
                                billingDebugArray[billingItemArray.indexOf(skuItem)]?.apply {
                                    title = "${skuItem.sku}--未拥有"
                                    (get(0) as SimpleInfo).value = "未拥有"
                                    (get(1) as SimpleInfo).value = "是"
                                    // The toast is posted through MemoryHandler rather than shown
                                    // directly inside the consume callback.
                                    MemoryHandler.post {
                                        Toast.makeText(context, "${skuItem.sku}--未拥有", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                            // Only one purchase is consumed per tap, even if several contain the
                            // sku.
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Central handler for purchase lists. From queryBilling, updateSub is true for subscription
     * queries and existInapps for in-app queries, and targetItem is null so every known sku is
     * processed. From a purchase flow, targetItem restricts handling to that sku and enables
     * failure and event reporting for it.
     */
    private fun handlePurchase(list: List<Purchase>, updateSub: Boolean = false, existInapps: Boolean = false,
                               targetItem: BillingItem? = null, billingListener: OnBillingListener? = null) {
        // Any non-empty list of active purchases marks the user as having purchased something.
        if (!purchasedNotifier.value && list.isNotEmpty()) {
            purchasedNotifier.value = true
        }
        // For a full query, the queried type's status rows are first reset to not owned, so only
        // the purchases in this list end up marked owned.
        if (targetItem == null && billingDebug != null) {
            billingItemArray.forEachIndexed { i, item ->
                if ((item.inappOrSub && existInapps) || (!item.inappOrSub && updateSub)) {
                    billingDebugArray[i]?.apply {
                        title = "${item.sku}--未拥有"
                        (get(0) as SimpleInfo).value = "未拥有"
                    }
                }
            }
        }
        BillingLog.info(TAG, "当前生效商品查询返回", "共计" + list.size + "项信息")
        var isSubscribed = false
        for (purchase in list) {
            // Each state branch ends with break, so at most one matching sku per purchase is
            // handled.
            for (sku in purchase.products) {
                if (targetItem != null && targetItem.sku != sku) {
                    continue
                }
                val skuItem = targetItem ?: billingItemArray.find { it.sku == sku }
                if (skuItem == null) {
                    continue
                }
                when (purchase.purchaseState) {
                    // A pending payment grants nothing; only a targeted flow reports it to the
                    // listener as a failure.
                    Purchase.PurchaseState.PENDING -> {
                        BillingLog.info(TAG, "已内购商品查询返回", "用户发起购买，却没完成支付流程[$sku]")
                        if (targetItem != null) {
                            BillingLog.error(TAG, "内购失败回调", "Purchase fails", billingListener)
                            billingListener?.onBillingMessage(R.string.billing_msg_error_buy_fail)
                        }
                        break
                    }
                    Purchase.PurchaseState.PURCHASED -> {
                        BillingLog.info(TAG, "当前生效商品查询返回", "已购买[$sku]")
                        if (targetItem != null && sku == targetItem.sku) {
                            // The pay_ok event is logged only for the item of a targeted flow, not
                            // for purchases found by background queries.
                            EwEventSDK.getYIFAN().logEvent(context, "pay_ok", mapOf(
                                "item_type" to targetItem.productType,
                                "item_id" to targetItem.sku,
                                "price_set" to targetItem.price.toDouble(),
                                "order_id" to (purchase.orderId?:"")
                            ))
                        }
                        // In-app handling: a consumable goes to onConsume whether or not it is
                        // acknowledged, and is skipped entirely when there is no listener.
                        // Non-consumables are confirmed directly when acknowledged, or
                        // acknowledged first via onPurchase.
                        if (skuItem.inappOrSub) {
                            if (purchase.isAcknowledged) {
                                if (skuItem.consume) {
                                    billingListener?.run {
                                        onConsume(purchase, skuItem, this)
                                    }
                                }else {
                                    onPurchaseConfirmed(skuItem, billingListener)
                                }
                            }else {
                                if (skuItem.consume) {
                                    billingListener?.run {
                                        onConsume(purchase, skuItem, this)
                                    }
                                }else {
                                    onPurchase(purchase, skuItem, billingListener)
                                }
                            }
                            val index = billingItemArray.indexOf(skuItem)
                            (billingDebugArray[index]?.apply {
                                (get(1) as SimpleInfo).value = "是"
                                // Consumables keep the not-owned status, since they are expected
                                // to be consumed.
                                if (!skuItem.consume) {
                                    title = "${skuItem.sku}--已购买"
                                    (get(0) as SimpleInfo).value = "已购买(点击消耗)"
                                }
                            })
                        }else {
                            val index = billingItemArray.indexOf(skuItem)
                            billingDebugArray[index]?.apply {
                                title = "${skuItem.sku}--已订阅"
                                (get(0) as SimpleInfo).value = "已订阅"
                                (get(1) as SimpleInfo).value = "是"
                            }
                            // Only an acknowledged subscription counts toward isSubscribed. An
                            // unacknowledged one is acknowledged and confirmed later in
                            // SubscribeAckListener.
                            if (purchase.isAcknowledged) {
                                onSubscribeConfirm(skuItem, billingListener)
                                isSubscribed = true
                            }else {
                                onSubscribe(purchase, skuItem, billingListener)
                            }
                        }
                        // Marks the item in history after the state-specific handling, which sets
                        // the inapped, vip or subscribed flags as applicable.
                        checkBillingHistory(sku)
                        break
                    }
                    else -> {
                        BillingLog.error(TAG, "内购查询返回", "错误[" + sku + "--" + purchase.purchaseState + "]")
                        break
                    }
                }
            }
        }
        // onSubscribeConfirm sets the stored flag before isSubscribed becomes true, so a mismatch
        // here occurs when the stored flag is true but this subscription query found no
        // acknowledged subscription. The flag is then cleared and onUnSubscribe is called.
        if (updateSub && isSubscribed != subscribingNotifier.value) {
            subscribingNotifier.value = false
            BillingLog.info(TAG, "用户变为非订阅回调", "onUnSubscribe", billingListener)
            billingListener?.onUnSubscribe()
        }
    }

    /**
     * The listener decides whether to consume: true starts consumeAsync, and ConsumeListener later
     * reports onConsumeConfirm and runs verification. False leaves the purchase as it is.
     */
    private fun onConsume(purchase: Purchase, skuItem: BillingItem, billingListener: OnBillingListener): Boolean {
        BillingLog.info(TAG, "可消耗商品确认(回调)", "onConsume", billingListener)
        return if (billingListener.onConsume(skuItem)) {
            val param = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            mClient.consumeAsync(param, ConsumeListener(purchase, skuItem, billingListener))
            BillingLog.info(TAG, "可消耗商品确认(消耗)", skuItem.sku)
            true
        }else {
            BillingLog.info(TAG, "可消耗商品确认(不消耗)", skuItem.sku)
            false
        }
    }

    /**
     * The listener's onPurchase runs before acknowledgement; onPurchased follows only if
     * PurchaseAckListener sees the acknowledgement succeed.
     */
    private fun onPurchase(purchase: Purchase, skuItem: BillingItem, billingListener: OnBillingListener?) {
        billingListener?.onPurchase(skuItem)
        val param = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        mClient.acknowledgePurchase(param, PurchaseAckListener(purchase, skuItem, billingListener))
        BillingLog.info(TAG, "不可消耗商品已确认", skuItem.sku)
    }

    /**
     * Grants the non-consumable: it sets the vip flag and isOwnNow, then notifies the given
     * listener or, failing that, the single shared listener.
     */
    private fun onPurchaseConfirmed(skuItem: BillingItem, billingListener: OnBillingListener?) {
        vipNotifier.value = true
        skuItem.isOwnNow = true
        val listener = billingListener?:singleBillListener.listener
        BillingLog.info(TAG, "不可消耗商品已确认(回调)", skuItem.sku, "onPurchased", listener)
        listener?.onPurchased(skuItem)
    }

    private fun onSubscribe(purchase: Purchase, skuItem: BillingItem, billingListener: OnBillingListener?) {
        val param = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        mClient.acknowledgePurchase(param, SubscribeAckListener(purchase, skuItem, billingListener))
        BillingLog.info(TAG, "已订阅", skuItem.sku)
    }

    /**
     * The onSubscribe callback fires only when the stored flag flips from false to true, so
     * repeated queries of an active subscription do not notify again. The subscribed flag is set
     * in both cases.
     */
    private fun onSubscribeConfirm(skuItem: BillingItem, billingListener: OnBillingListener?) {
        skuItem.isOwnNow = true
        if (!subscribingNotifier.value) {
            subscribingNotifier.value = true
            val listener = billingListener?:singleBillListener.listener
            BillingLog.info(TAG, "订阅确认(回调)", skuItem.sku, "onSubscribe", listener)
            listener?.onSubscribe(skuItem)
        }else {
            BillingLog.info(TAG, "订阅确认", skuItem.sku)
        }
        subscribedNotifier.value = true
    }

    /**
     * Does nothing unless verification was enabled at construction.
     */
    private fun verifyPurchase(purchase: Purchase) {
        if (!enableVerify) {
            return
        }
        for (productId in purchase.products) {
            BillingLog.info(TAG, "内购验证", productId)
            // Both returns end the whole loop, not just this product. Verification also needs
            // priceInfo, which only a completed product-details query fills in.
            val skuItem = billingItemArray.find { it.sku == productId } ?: return
            val skuType = skuItem.productType
            val priceInfo = skuItem.priceInfo ?: return
            VerifyHelper.getInstance().verifyPurchase(
                    skuType, productId, priceInfo.price, priceInfo.priceAmountMicros,
                    priceInfo.priceCurrencyCode, purchase.orderId, purchase.purchaseToken, purchase.purchaseTime,
                    null)
        }
    }

    /**
     * Opens the platform's subscription management page for this package. With exactly one
     * subscription in purchasedHistorySet the sku is added; with none or more than one the page
     * opens without it.
     */
    fun launchGoogleSubscribePage(context: Context) {
        BillingLog.info(TAG, "调起GP订阅管理页面")
        val intent = Intent(Intent.ACTION_VIEW)
        var param = ""
        run {
            var skuParam = ""
            // Example: history holding subscriptions a and b sets the sku parameter from a, then
            // returns from run on b, leaving param empty.
            purchasedHistorySet.forEach {
                if (!it.inappOrSub) {
                    // More than one subscription: open the overview page without a sku
                    if (skuParam.isNotEmpty()) {
                        return@run
                    }
                    skuParam = "&sku=${it.sku}"
                }
            }
            param = skuParam
        }
        intent.data = Uri.parse("https://play.google.com/store/account/subscriptions?package=${context.packageName}$param")
        context.startActivity(intent)
    }

    /**
     * Returns true when the purchase sheet opened or the item was already owned; every other
     * outcome logs pay_error, sends a message id to the listener and returns false.
     */
    fun launchBillingFlow(activity: Activity, commodity: BillingItem, tag: String? = null, billingListener: OnBillingListener?): Boolean {
        BillingLog.info(TAG, "发起内购", commodity.sku, "订阅折扣id[$tag]")
        val map = mapOf(
            "item_type" to commodity.productType,
            "item_id" to commodity.sku,
            "price_set" to commodity.price.toDouble()
        )
        EwEventSDK.getYIFAN().logEvent(activity, "pay_start", map)
        if (isConnecting) {
            BillingLog.error(TAG, "发起内购", "服务连接中")
            EwEventSDK.getYIFAN().logEvent(activity, "pay_error", map)
            BillingLog.error(TAG, "内购失败回调", "Please try after a while.", billingListener)
            billingListener?.onBillingMessage(R.string.billing_msg_error_try_soon)
            return false
        }
        // When the client is not ready, a reconnect is started that only refreshes product details
        // on success, and this attempt fails right away. The caller has to launch again later.
        if (!mClient.isReady) {
            BillingLog.error(TAG, "发起内购", "服务未连接(重试中...)")
            mClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        BillingLog.info(TAG, "发起内购", "连接服务成功")
                        if (existInapps) {
                            querySkuDetails(BillingClient.ProductType.INAPP, null)
                        }
                        if (existSubs) {
                            querySkuDetails(BillingClient.ProductType.SUBS, null)
                        }
                    }else {
                        BillingLog.error(TAG, "发起内购", "连接服务失败", billingResult.responseCode)
                    }
                    isConnecting = false
                }

                override fun onBillingServiceDisconnected() {
                    BillingLog.error(TAG, "发起内购", "连接服务失败")
                    isConnecting = false
                }
            })
            EwEventSDK.getYIFAN()
                .logEvent(activity, "pay_error", map)
            BillingLog.error(TAG, "内购失败回调", "Unable to connect to Google Play", billingListener)
            billingListener?.onBillingMessage(R.string.billing_msg_error_play_store_not_installed)
            return false
        }
        // Matches by identity or sku, so a caller may pass a copy of the catalogue item.
        val skuItem = billingItemArray.find { it == commodity || it.sku == commodity.sku }
        val skuDetails = skuItem?.productDetails
        // A tag selects a discount offer token from offsetTokenMap. If the tag is absent from the
        // map, or no tag is given, the base offerToken is used. Example: tag "x" missing from the
        // map falls back to offerToken.
        val offerToken = if (tag != null) skuItem?.offsetTokenMap?.get(tag)
            .also {
                if (it != null) {
                    BillingLog.info(TAG, "使用[" + commodity.sku + "]订阅折扣id[" + tag + "]->[" + it + "]")
                }
            } ?: skuItem?.offerToken else skuItem?.offerToken
        // A non-null skuDetails implies skuItem was found, which the !! relies on. Subscriptions
        // additionally need the device to report subscription support.
        if (offerToken != null
                && skuDetails != null
                && (skuItem!!.inappOrSub
                    || mClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode == BillingClient.BillingResponseCode.OK)) {
            val productDetailsParamsList = arrayListOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(skuDetails)
                            .setOfferToken(offerToken)
                            .build())
            val responseCode = mClient.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList)
                            .build()).responseCode
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                BillingLog.info(TAG, "发起内购", "成功")
                // Stored only after a successful launch so onPurchasesUpdated can tie the result
                // to this item and listener.
                mBillingListener = billingListener
                mBillingItem = skuItem
                return true
            }else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                BillingLog.info(TAG, "发起内购", "成功(已拥有)")
                mBillingListener = billingListener
                mBillingItem = skuItem
                // For an already-owned item the current purchases are queried and handled as a
                // targeted flow, so the listener still gets its confirmation callbacks.
                mClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(skuDetails.productType)
                        .build()) { result, list ->
                    if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                        val tempList = list.filter { purchase ->
                            purchase.products.contains(skuItem.sku)
                        }
                        if (tempList.isNotEmpty()) {
                            handlePurchase(tempList, updateSub = false, existInapps = false,
                                    targetItem = skuItem, billingListener = billingListener)
                        }
                    }
                }
                return true
            }
            BillingLog.error(TAG, "发起内购", "失败", responseCode)
        }else {
            BillingLog.error(TAG, "发起内购", "失败", "offerToken[$offerToken]", "productDetails[${skuDetails?.name}]",
                    "订阅支持[" + mClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).responseCode.let { code ->
                        if (code == BillingClient.BillingResponseCode.OK) "支持" else "不支持$code"
                    } + "]")
        }
        EwEventSDK.getYIFAN().logEvent(activity, "pay_error", map)
        BillingLog.error(TAG, "内购失败回调", "Failed to initiate payment", billingListener)
        billingListener?.onBillingMessage(R.string.billing_msg_error_fail_init_buy)
        return false
    }

    /**
     * Queries active purchases of one type and passes them to handlePurchase as a full, untargeted
     * update before reporting the list or the failure message to the optional listener.
     */
    fun queryBilling(productType: String, billingListener: OnBillingListener?, listener: OnQueryListener<List<Purchase?>?>? = null) {
        BillingLog.info(TAG, "查询当前已购买的内购信息", productType)
        mClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build()) { result, purchasesList ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                handlePurchase(purchasesList, productType != BillingClient.ProductType.INAPP, productType == BillingClient.ProductType.INAPP, billingListener = billingListener)
                listener?.onQueryResponse(Result.success(purchasesList))
            }else {
                listener?.onQueryResponse(Result.failure(Throwable(result.debugMessage)))
            }
        }
    }

    /**
     * Completes a non-consumable purchase: on a successful acknowledgement it grants the item and
     * starts verification; failures are ignored.
     */
    private inner class PurchaseAckListener(private val purchase: Purchase, private val skuItem: BillingItem, private val listener: OnBillingListener?) : AcknowledgePurchaseResponseListener {
        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                onPurchaseConfirmed(skuItem, listener)
                verifyPurchase(purchase)
            }
        }
    }

    private inner class SubscribeAckListener(private val purchase: Purchase, private val skuItem: BillingItem, private val listener: OnBillingListener?) : AcknowledgePurchaseResponseListener {
        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                onSubscribeConfirm(skuItem, listener)
                verifyPurchase(purchase)
            }
        }
    }

    private inner class PurchaseListeners : PurchasesUpdatedListener, ConsumeResponseListener,
            AcknowledgePurchaseResponseListener, VerifyHelper.VerifyPurchaseListener {
        /**
         * Result of a purchase flow. A user cancel logs pay_cancel and reports a failure message;
         * OK and already-owned go on to processing; any other code just clears the pending flow
         * state.
         */
        override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.USER_CANCELED -> {
                    mBillingItem?.apply {
                        EwEventSDK.getYIFAN().logEvent(context, "pay_cancel", mapOf(
                            "item_type" to productType,
                            "item_id" to sku,
                            "price_set" to price.toDouble()
                        ))
                    }
                    BillingLog.error(TAG, "内购失败回调", "Purchase fails", mBillingListener)
                    mBillingListener?.onBillingMessage(R.string.billing_msg_error_buy_fail)
                    mBillingItem = null
                    mBillingListener = null
                    return
                }
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED,
                BillingClient.BillingResponseCode.OK -> Unit
                else -> {
                    mBillingItem = null
                    mBillingListener = null
                    return
                }
            }
            // The pending item and listener are used only for OK. For already-owned both are null,
            // so every purchase in the list is handled untargeted.
            val item = if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) mBillingItem else null
            val billingListener = if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) mBillingListener else null
            // An empty or null list is reported to the pending listener as a failed purchase.
            if (list != null && list.isNotEmpty()) {
                val result = if (item != null) {
                    list.filter { purchase ->
                        purchase.products.contains(item.sku)
                    }
                }else {
                    list
                }
                handlePurchase(result, false, false, item, billingListener)
            }else {
                BillingLog.error(TAG, "内购失败回调", "Purchase fails", mBillingListener)
                mBillingListener?.onBillingMessage(R.string.billing_msg_error_buy_fail)
            }
            // Pending state is cleared after every handled result so a later update is not tied to
            // this flow.
            mBillingItem = null
            mBillingListener = null
        }

        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        }

        override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        }

        override fun onVerifyFinish(purchase: GooglePurchase?) {
            // When no catalogue item matches the verified product id, the method returns without
            // logging completion.
            verifyCallback?.apply {
                val skuItem = billingItemArray.find { it.sku == purchase?.productId } ?: return@onVerifyFinish
                verifyCallback.onVerified(skuItem)
            }
            BillingLog.info(TAG, "内购验证完成", purchase?.toString())
        }

        override fun onVerifyError(i: Int, purchase: GooglePurchase?) {
            BillingLog.error(TAG, "内购验证错误", i, purchase?.toString())
        }

    }

    /**
     * Reads the purchase history of one type, including purchases that are no longer active;
     * PurchaseHistoryListener processes the result.
     */
    fun queryHistoryPurchase(productType: String, listener: OnQueryListener<List<PurchaseHistoryRecord?>?>? = null) {
        BillingLog.info(TAG, "查询历史商品信息", productType)
        mClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(productType).build(),
                PurchaseHistoryListener(productType, listener))
    }

    private inner class PurchaseHistoryListener(private val productType: String, private val listener: OnQueryListener<List<PurchaseHistoryRecord?>?>?) : PurchaseHistoryResponseListener {
        override fun onPurchaseHistoryResponse(billingResult: BillingResult, list: List<PurchaseHistoryRecord>?) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Purchased-before rows of this type are reset to no, then set again for every sku
                // found in the history.
                billingItemArray.forEachIndexed { i: Int, item: BillingItem ->
                    if (productType == item.productType) {
                        (billingDebugArray[i]?.get(1) as? SimpleInfo)?.value = "否"
                    }
                }
                if (list != null) {
                    if (!purchasedNotifier.value && list.isNotEmpty()) {
                        purchasedNotifier.value = true
                    }
                    // Each history sku goes through checkBillingHistory, so items bought in the
                    // past still set the persisted flags even if consumed or expired.
                    for (purchasesList in list) {
                        for (sku in purchasesList.products) {
                            BillingLog.info(TAG, "查询到历史已失效购买记录", sku)
                            checkBillingHistory(sku)
                        }
                    }
                }
                listener?.onQueryResponse(Result.success(list))
            }else {
                listener?.onQueryResponse(Result.failure(Throwable(billingResult.debugMessage)))
            }
        }
    }

    /**
     * Reports a successful consume to the listener and starts verification; failed consumes are
     * ignored.
     */
    private inner class ConsumeListener(private val purchase: Purchase, private val skuItem: BillingItem, private val listener: OnBillingListener) : ConsumeResponseListener {
        override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                BillingLog.info(TAG, "可消耗商品已确认(回调)", "onConsumeConfirm", listener)
                listener.onConsumeConfirm(skuItem)
                verifyPurchase(purchase)
            }
        }
    }

    /**
     * Requests details only for items of the given type. With no such items it returns without
     * calling the listener.
     */
    fun querySkuDetails(productType: String, listener: OnQueryListener<List<ProductDetails?>?>? = null) {
        BillingLog.info(TAG, "查询商品价格等信息", productType)
        val param = ArrayList<QueryProductDetailsParams.Product>()
        billingItemArray.forEach {
            if (productType == it.productType) {
                param.add(it.product)
            }
        }
        if (param.isEmpty()) {
            return
        }
        mClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(param).build(),
                ProductDetailsListener(listener))
    }

    /**
     * Stores prices and offer tokens onto the matching items. The listener is cleared after the
     * first response, so any later response reaches no listener.
     */
    private inner class ProductDetailsListener(private var listener: OnQueryListener<List<ProductDetails?>?>?) : ProductDetailsResponseListener {

        override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (details in productDetailsList) {
                    // In-app items take their details and price from the one-time purchase offer.
                    if (BillingClient.ProductType.INAPP == details.productType) {
                        val item = billingItemArray.find { it.sku == details.productId }
                        item?.apply {
                            productDetails = details
                            details.oneTimePurchaseOfferDetails?.apply {
                                BillingLog.info(TAG, "查询到的可购买商品信息", sku, formattedPrice)
                                priceInfo = ProducePriceInfo(
                                        BillingClient.ProductType.INAPP, formattedPrice,
                                        priceAmountMicros, priceCurrencyCode)
                                offerToken = zza()
                            }
                        }
                    }else {
                        val item = billingItemArray.find { it.sku == details.productId }
                        if (item != null) {
                            item.productDetails = details
                            // Subscription offers with an offerId go into the per-offer token and
                            // price maps, which are created on first use. The offer without an
                            // offerId sets the item's base priceInfo and offerToken. Only the
                            // first pricing phase of each offer is recorded.
                            details.subscriptionOfferDetails?.let { offerDetails ->
                                if (offerDetails.isNotEmpty()) {
                                    offerDetails.forEach { offerDetail ->
                                        val offerToken = offerDetail.offerToken
                                        val pricingPhaseList = offerDetail.pricingPhases.pricingPhaseList
                                        offerDetail.offerId?.also { offerId ->
                                            val offerTokenMap = item.offsetTokenMap
                                                    ?: HashMap<String, String>().also { item.offsetTokenMap = it }
                                            offerTokenMap[offerId] = offerToken
                                            val offerPriceMap = item.offerPriceMap
                                                    ?: HashMap<String, ProducePriceInfo>().also { item.offerPriceMap = it }
                                            if (pricingPhaseList.isNotEmpty()) {
                                                pricingPhaseList[0]?.also { pricingPhase ->
                                                    BillingLog.info(TAG, "查询到折扣商品信息", item.sku, offerId, pricingPhase.formattedPrice)
                                                    offerPriceMap[offerId] = ProducePriceInfo(
                                                            BillingClient.ProductType.SUBS, pricingPhase.formattedPrice,
                                                            pricingPhase.priceAmountMicros, pricingPhase.priceCurrencyCode)
                                                }
                                            }
                                        } ?: let {
                                            if (pricingPhaseList.isNotEmpty()) {
                                                pricingPhaseList[0]?.also { pricingPhase ->
                                                    BillingLog.info(TAG, "查询到商品信息", item.sku, pricingPhase.formattedPrice)
                                                    item.priceInfo = ProducePriceInfo(
                                                            BillingClient.ProductType.SUBS, pricingPhase.formattedPrice,
                                                            pricingPhase.priceAmountMicros, pricingPhase.priceCurrencyCode)
                                                    item.offerToken = offerToken
                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
                listener?.onQueryResponse(Result.success(productDetailsList))
            }else {
                listener?.onQueryResponse(Result.failure(Throwable(billingResult.debugMessage)))
            }
            listener = null
        }
    }

    /**
     * Drops the pending flow listener only if it is this exact one, so a later purchase result
     * does not call into a listener that was removed.
     */
    fun removeBillingListener(billingListener: OnBillingListener) {
        if (billingListener == mBillingListener) {
            mBillingListener = null
        }
    }

    /**
     * Re-runs the startup queries for the present product types with no listeners; skipped while
     * connecting or when the client is not ready.
     */
    fun updateSkuInfo() {
        if (isConnecting || !mClient.isReady) {
            return
        }
        if (existInapps) {
            queryBilling(BillingClient.ProductType.INAPP, null, null)
            queryHistoryPurchase(BillingClient.ProductType.INAPP, null)
            querySkuDetails(BillingClient.ProductType.INAPP, null)
        }
        if (existSubs) {
            queryBilling(BillingClient.ProductType.SUBS, null, null)
            queryHistoryPurchase(BillingClient.ProductType.SUBS, null)
            querySkuDetails(BillingClient.ProductType.SUBS, null)
        }
    }

    /**
     * Consumes every purchased in-app item found, taking at most one matching sku per purchase,
     * then resets all persisted purchase flags except the subscribing one. The reset runs right
     * after the consumes are issued, without waiting for their results, and only when the query
     * succeeds.
     */
    fun consumeBilling() {
        val purchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        mClient.queryPurchasesAsync(purchasesParams) { result, purchasesList ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                for (purchase in purchasesList) {
                    for (sku in purchase.products) {
                        val skuItem = billingItemArray.find { it.sku == sku }
                        if (skuItem != null && purchase.purchaseState == Purchase.PurchaseState.PURCHASED && skuItem.inappOrSub) {
                            val param = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                            mClient.consumeAsync(param) { _, _ -> }
                            break
                        }
                    }
                }
                vipNotifier.value = false
                noAdNotifier.value = false
                inappedNotifier.value = false
                giftedNotifier.value = false
                subscribedNotifier.value = false
                purchasedNotifier.value = false
            }
        }
    }

}
