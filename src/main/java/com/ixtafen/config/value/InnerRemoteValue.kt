/*
 * Base for values that can be temporarily overridden. When resetValue succeeds, it stores a
 * string-backed RemoteValueImp as proxyValue. Every final getter, including source, then reads
 * from that proxy until clearProxyValue removes it; without a proxy, the subclass's Imp method
 * supplies the result. Overrides are accepted only while resetAble is true, and the proxy reports
 * resetValueSource as its source.
 */
package com.ixtafen.config.value

import com.ixtafen.config.EwConfigSDK.ValueSource

abstract class InnerRemoteValue : RemoteValue() {

    final override val source: ValueSource get() = proxyValue?.source ?: getSourceImp()
    protected abstract fun getSourceImp(): ValueSource

    /**
     * Null means no override is active.
     */
    private var proxyValue: InnerRemoteValue? = null
    var resetAble: Boolean = false
    var resetValueSource: ValueSource = ValueSource.LOCAL_SAVED

    /**
     * Returns the removed override, or null if none was set, so a caller can tell whether reads
     * now fall back to the subclass.
     */
    fun clearProxyValue(): InnerRemoteValue? {
        val value = proxyValue
        proxyValue = null
        return value
    }

    override fun resetAble(): Boolean {
        return resetAble
    }

    // The reset value takes precedence over this value until it is cleared
    override fun resetValue(value: String): Boolean {
        val resetAble = resetAble()
        if (resetAble) {
            proxyValue = RemoteValueImp(resetValueSource, value)
        }
        return resetAble
    }

    /**
     * The numeric and boolean overloads store the text form, so 2.0 becomes "2.0"; reading that
     * back through asInt throws IllegalArgumentException because "2.0" is not an integer string.
     */
    override fun resetValue(value: Int): Boolean {
        return resetValue(value.toString())
    }

    override fun resetValue(value: Long): Boolean {
        return resetValue(value.toString())
    }

    override fun resetValue(value: Float): Boolean {
        return resetValue(value.toString())
    }

    override fun resetValue(value: Double): Boolean {
        return resetValue(value.toString())
    }

    override fun resetValue(value: Boolean): Boolean {
        return resetValue(value.toString())
    }

    final override fun asBoolean(): Boolean {
        return proxyValue?.asBoolean() ?: asBooleanImp()
    }

    protected abstract fun asBooleanImp(): Boolean

    final override fun asDouble(): Double {
        return proxyValue?.asDouble() ?: asDoubleImp()
    }

    protected abstract fun asDoubleImp(): Double

    final override fun asFloat(): Float {
        return proxyValue?.asFloat() ?: asFloatImp()
    }

    protected abstract fun asFloatImp(): Float

    final override fun asInt(): Int {
        return proxyValue?.asInt() ?: asIntImp()
    }

    protected abstract fun asIntImp(): Int

    final override fun asLong(): Long {
        return proxyValue?.asLong() ?: asLongImp()
    }

    protected abstract fun asLongImp(): Long

    final override fun asString(): String {
        return proxyValue?.asString() ?: asStringImp()
    }

    protected abstract fun asStringImp(): String
}
