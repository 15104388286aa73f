/*
 * Declares the hooks a host app calls on an SDK integration, each with a default body so an
 * implementation overrides only what it supports. By default isGameTime and checkNetworkAvailable
 * return true, checkGameTime and hasAdCard return false, and string getters return empty strings.
 * The UI, ad, purchase and tracking hooks do nothing. The callback-taking hooks launchFlow, exit
 * and showRealNameAuthDialog invoke their callbacks at once.
 */
package com.ixtafen.sdkx

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity

interface SdkXComponent {
    /**
     * 获取在线参数
     */
    fun getOnlineParam(key: String): String = ""

    /**
     * 检查游戏时长
     */
    fun checkGameTime(context: Context, onExit: () -> Unit): Boolean = false

    /**
     * 是否在游戏时长内
     */
    fun isGameTime(): Boolean = true

    /**
     * 是否有广告卡片
     */
    fun hasAdCard(): Boolean = false

    /**
     * 展示广告卡片
     */
    fun showAdCard(eventParams: Map<String, Any>) {
    }

    /**
     * 检查网络可用
     */
    fun checkNetworkAvailable(activity: Activity): Boolean = true

    /**
     * 验证购买
     */
    fun verifyPurchase(purchase: Purchase) {
    }

    /**
     * 获取渠道
     */
    fun getChannel(): String = ""

    /**
     * 打开隐私政策
     */
    fun showPrivatePolicy(activity: Activity) {
    }

    /**
     * 打开使用条款
     */
    fun showTerms(activity: Activity) {
    }

    /**
     * 启动流程，默认以最后一个动作（无则为检查游戏时长）成功回调
     */
    fun launchFlow(activity: AppCompatActivity, history: List<LaunchAction>? = null, callback: (LaunchAction, Boolean) -> Unit) {
        // Null and empty history are treated alike; otherwise the last recorded action is
        // reported. Success is always true, and no UI is shown.
        if (!history.isNullOrEmpty()) {
            callback.invoke(history.last(), true)
        } else {
            // With no history, CHECK_GAME_TIME is reported as the completed action.
            callback.invoke(LaunchAction.CHECK_GAME_TIME, true)
        }
    }
    
    /**
     * 退出游戏
     */
    fun exit(activity: Activity, onExit: () -> Unit) {
        // onExit runs synchronously before exit returns, and the activity is left untouched.
        onExit.invoke()
    }
    
    /**
     * 展示反馈页面
     */
    fun showFeedback() {
    }
    
    /**
     * 展示五星好评弹窗
     */
    fun showRateDialog(activity: Activity, force: Boolean) {
    }
    
    /**
     * 展示实名制提示弹窗
     */
    fun showRealNameAuthDialog(activity: Activity, callback: (Boolean, Boolean) -> Unit) {
        // Both flags are reported true at once without any dialog, so a flow waiting on this
        // callback continues immediately.
        callback(true, true)
    }
    
    /**
     * 展示适龄提示弹窗
     */
    fun showSchoolAgeDialog(activity: Activity, age: Int, onDismiss: () -> Unit) {
    }
    
    /**
     * 设置用户属性
     */
    fun setUserProperty(endPoint: EventEndPoint, key: String, value: Any) {
    }

    /**
     * 自定义事件
     */
    fun trackEvent(endPoint: EventEndPoint, key: String, payload: Map<String, Any>?) {
    }

    /**
     * 获取唯一标识
     */
    fun getUniqueId(): String = ""
}
