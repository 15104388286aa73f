/*
 * Wraps android.util.Log at five levels, and each level formats its text with getMessage.
 * logEnable does not stop these methods from logging; it only decides whether the i accessor
 * returns this logger or null.
 */
package com.ixtafen.billing

object BillingLog {
    /**
     * RestartNoticeAction sets this flag.
     */
    var logEnable: Boolean = false

    @JvmStatic
    fun debug(tag: String, msg: String, vararg outs: Any?) {
        android.util.Log.d(tag, getMessage(msg, *outs))
    }

    @JvmStatic
    fun error(tag: String, msg: String, vararg outs: Any?) {
        android.util.Log.e(tag, getMessage(msg, *outs))
    }

    @JvmStatic
    fun info(tag: String, msg: String, vararg outs: Any?) {
        android.util.Log.i(tag, getMessage(msg, *outs))
    }

    @JvmStatic
    fun verbose(tag: String, msg: String, vararg outs: Any?) {
        android.util.Log.v(tag, getMessage(msg, *outs))
    }

    @JvmStatic
    fun warn(tag: String, msg: String, vararg outs: Any?) {
        android.util.Log.w(tag, getMessage(msg, *outs))
    }

    /**
     * Each extra value is appended after a tab, and a fixed tag goes last; debug("T", "buy", "a",
     * null) logs "buy: \ta\tnull\t[内购]".
     */
    private fun getMessage(msg: String, vararg outs: Any?): String {
        val stringBuffer = StringBuffer("$msg: ")
        for (or in outs) {
            stringBuffer.append("\t").append(or?.toString())
        }
        stringBuffer.append("\t").append("[内购]")
        return stringBuffer.toString()
    }

    // This logger when logging is enabled, otherwise null
    @JvmStatic
    val i: BillingLog?
        get() = if (logEnable) this else null
}
