/*
 * Forwards logging calls to an optional LogHelper held in proxy, doing nothing while it is null.
 * It also turns an EwEventSDK bitmask into a readable platform label, cached per mask value.
 */
package com.ixtafen.event.log

import com.ixtafen.debugger.util.LogHelper
import com.ixtafen.event.EwEventSDK

object EventLog {
    internal var proxy: LogHelper? = null

    /**
     * Yields this object only when proxy is set and its i is non-null, otherwise null.
     */
    val i: EventLog?
        get() = if (proxy?.i != null) this else null

    fun debug(msg: String, vararg outs: Any?) {
        proxy?.debug(msg, *outs)
    }

    fun info(msg: String, vararg outs: Any?) {
        proxy?.info(msg, *outs)
    }

    fun verbose(msg: String, vararg outs: Any?) {
        proxy?.verbose(msg, *outs)
    }

    fun warn(msg: String, vararg outs: Any?) {
        proxy?.warn(msg, *outs)
    }

    fun error(msg: String, vararg outs: Any?) {
        proxy?.error(msg, *outs)
    }

    /**
     * Cache keyed by the raw bitmask, filled lazily by getPlatforms.
     */
    private var platformMap = HashMap<Int, String>(8)
    fun getPlatforms(value: Int): String {
        var str = platformMap[value]
        if (str == null) {
            val builder = StringBuilder("平台:[")
            // Each flag is tested on its own, so a mask with several bits set lists several
            // platforms in flag order.
            if (value and EwEventSDK.FIREBASE.value != 0) {
                builder.append("firebase,")
            }
            if (value and EwEventSDK.UMENG.value != 0) {
                builder.append("友盟,")
            }
            if (value and EwEventSDK.YIFAN.value != 0) {
                builder.append("一帆")
            }
            str = builder.toString()
            platformMap[value] = str
        }
        return str
    }
}
