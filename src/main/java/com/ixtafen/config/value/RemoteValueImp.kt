/*
 * Holds a config value as text and parses it on demand into each requested type, serving both as a
 * standalone value and as the override proxy created by InnerRemoteValue.resetValue. When the
 * source is STATIC and the text is null or empty, each typed read returns the RemoteValue default
 * instead of parsing. Otherwise the trimmed text from asString is parsed, and a
 * NumberFormatException is rethrown as IllegalArgumentException naming the value and the target
 * type.
 */
package com.ixtafen.config.value

import com.ixtafen.config.EwConfigSDK.ValueSource

class RemoteValueImp(
    source: ValueSource,
    valueStr: String?,
    valueStr1: String?) : InnerRemoteValue() {
    constructor(source: ValueSource, valueStr: String?) : this(source, valueStr, null)

    /**
     * Mutable so that resetSource can change both the reported source and whether the STATIC
     * defaults apply. With valueStr "" and valueStr1 "7" the stored text is "7"; with both null it
     * stays null.
     */
    private var _source: ValueSource = source

    // Falls back to valueStr1 when valueStr is null or empty
    private val valueStr: String? = if (valueStr.isNullOrEmpty() && valueStr1 != null) valueStr1 else valueStr

    override fun asBooleanImp(): Boolean {
        if (_source == ValueSource.STATIC
            && valueStr.isNullOrEmpty())
            return DEFAULT_VALUE_FOR_BOOLEAN
        // Kotlin's toBoolean is true only for "true" ignoring case, so "1" or "yes" read as false.
        val valueStr = asTrimmedString()
        try {
            return valueStr.toBoolean()
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException(String.format(ILLEGAL_ARGUMENT_STRING_FORMAT, valueStr, "boolean"), e)
        }
    }

    override fun asDoubleImp(): Double {
        if (_source == ValueSource.STATIC
            && valueStr.isNullOrEmpty())
            return DEFAULT_VALUE_FOR_DOUBLE
            val valueStr = asTrimmedString()
            try {
                return valueStr.toDouble()
            } catch (e: NumberFormatException) {
                throw IllegalArgumentException(String.format(ILLEGAL_ARGUMENT_STRING_FORMAT, valueStr, "double"), e)
            }
    }

    override fun asFloatImp(): Float {
        if (_source == ValueSource.STATIC
            && valueStr.isNullOrEmpty())
            return DEFAULT_VALUE_FOR_FLOAT
        val valueStr = asTrimmedString()
        try {
            return valueStr.toFloat()
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException(String.format(ILLEGAL_ARGUMENT_STRING_FORMAT, valueStr, "float"), e)
        }
    }

    override fun asIntImp(): Int {
        if (_source == ValueSource.STATIC
            && valueStr.isNullOrEmpty())
            return DEFAULT_VALUE_FOR_INT
        // For a non-STATIC value whose text is null, asString gives "", so this throws with the
        // message "[Value: ] cannot be converted to a int."
        val valueStr = asTrimmedString()
        try {
            return valueStr.toInt()
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException(String.format(ILLEGAL_ARGUMENT_STRING_FORMAT, valueStr, "int"), e)
        }
    }

    override fun asLongImp(): Long {
        if (_source == ValueSource.STATIC
            && valueStr.isNullOrEmpty())
            return DEFAULT_VALUE_FOR_LONG
        val valueStr = asTrimmedString()
        try {
            return valueStr.toLong()
        } catch (e: NumberFormatException) {
            throw IllegalArgumentException(String.format(ILLEGAL_ARGUMENT_STRING_FORMAT, valueStr, "long"), e)
        }
    }

    override fun asStringImp(): String {
        if (_source == ValueSource.STATIC
                && valueStr.isNullOrEmpty())
            return DEFAULT_VALUE_FOR_STRING
        return valueStr ?: ""
    }

    private fun asTrimmedString(): String {
        return asString().trim()
    }

    override fun getSourceImp(): ValueSource {
        return _source
    }

    fun resetSource(source: ValueSource) {
        _source = source
    }

    override fun toString(): String {
        return asString()
    }

    companion object {
        private const val ILLEGAL_ARGUMENT_STRING_FORMAT = "[Value: %s] cannot be converted to a %s."
    }
}
