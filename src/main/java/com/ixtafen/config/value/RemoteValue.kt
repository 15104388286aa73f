/*
 * Defines the read and override contract that every config value shares: typed accessors, a
 * reported source, and resetValue overloads that return whether the override was accepted.
 * Equality and toString both rely on asString, so two values with the same text compare equal
 * regardless of type or source.
 */
package com.ixtafen.config.value

import com.ixtafen.config.EwConfigSDK.ValueSource

abstract class RemoteValue {

    abstract val source: ValueSource
    abstract fun resetAble(): Boolean
    abstract fun resetValue(value: String): Boolean
    abstract fun resetValue(value: Int): Boolean
    abstract fun resetValue(value: Long): Boolean
    abstract fun resetValue(value: Float): Boolean
    abstract fun resetValue(value: Double): Boolean
    abstract fun resetValue(value: Boolean): Boolean
    abstract fun asBoolean(): Boolean
    abstract fun asDouble(): Double
    abstract fun asFloat(): Float
    abstract fun asInt(): Int
    abstract fun asLong(): Long
    abstract fun asString(): String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is RemoteValue) return false
        return this.asString() == other.asString()
    }

    override fun hashCode(): Int {
        // Depends only on the runtime class, so every instance of one class hashes alike whatever
        // its value.
        return javaClass.hashCode()
    }

    override fun toString(): String {
        return asString()
    }

    companion object {
        const val DEFAULT_VALUE_FOR_BOOLEAN = false
        const val DEFAULT_VALUE_FOR_DOUBLE = 0.0
        const val DEFAULT_VALUE_FOR_FLOAT = 0.0F
        const val DEFAULT_VALUE_FOR_INT = 0
        const val DEFAULT_VALUE_FOR_LONG = 0L
        const val DEFAULT_VALUE_FOR_STRING = ""
    }
}
