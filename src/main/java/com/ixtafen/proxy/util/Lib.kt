/*
 * Lists optional dependencies, each with a missing-dependency message and a probe that is run once
 * at construction to set isSupport.
 */
package com.ixtafen.proxy.util

enum class Lib(message: String, probe: () -> Unit) {
    EwEventSDK("未集成com.ixtafen:ew-analytics-event依赖库", {}),
    EwConfigSDK("未集成com.ixtafen:ew-analytics-config依赖库", {}),
    Adjust("未集成com.adjust.sdk:adjust-android依赖库", {}),
    Yifan("未集成com.fineboost.sdk:dataacqu依赖库", {}),
    Umeng("未集成com.umeng.umsdk:common依赖库", {}),
    // 引用SDK类，缺少依赖时抛出异常
    TopOn("未集成com.topon.libs:anythink_core依赖库", { Class.forName("com.anythink.core.api.ATSDK") }),
    IxtafenAdCard("未集成com.ixtafen.ad:card依赖库", {}),
    IxtafenFeedback("未集成com.ixtafen.android:feedback依赖库", {}),
    IxtafenRate("未集成com.ixtafen.dialog:rate依赖库", {}),
    Debugger("未集成com.ixtafen.glibrary:debugger依赖库", {}),
    ;

    /**
     * Any Throwable from the probe, such as a ClassNotFoundException from TopOn's Class.forName,
     * makes this false; the empty probes always give true.
     */
    val isSupport = try {
        probe()
        true
    } catch (e: Throwable) {
        false
    }
    private val message = message

    /**
     * Throws IllegalArgumentException carrying the entry's message when isSupport is false.
     */
    fun require() {
        if (!isSupport) {
            throw IllegalArgumentException(message)
        }
    }
}
