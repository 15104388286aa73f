/*
 * Compares loosely typed config values. Numbers are compared across Int, Long, Float and Double by
 * widening. Strings can be parsed into Int or Long. Unequal non-numeric values are ordered as
 * semantic versions, and eq builds equality on the numeric comparison.
 */
package com.ixtafen.config.pool

import com.ixtafen.config.semver4j.Semver

/**
 * Number pairs use the widening comparison below and equal values give 0. Anything else is parsed
 * as Semver from toString, returning 1 only when this is greater and -1 otherwise, so unequal
 * values never give 0.
 */
private fun Any.compareTo(other: Any): Int {
    return if (this is Number && other is Number) {
        this.compareTo(other as Number?)
    } else if (this == other) 0
    else {
        if (Semver(this.toString()).isGreaterThan(other.toString())) 1 else -1
    }
}

/**
 * Non-integer strings such as "1.5" or "abc", and other types, give null; a Double 3.9 truncates
 * to 3.
 */
fun toInt(value: Any?): Int? = if (value is Int) {
    value
} else if (value is Number) {
    value.toInt()
} else if (value is String) {
    value.toIntOrNull()
} else null

fun toLong(value: Any?): Long? = if (value is Long) {
    value
} else if (value is Number) {
    value.toLong()
} else if (value is String) {
    value.toLongOrNull()
} else null

/**
 * Mixed pairs are converted before comparing, e.g. Int 3 against Long 3L becomes 3L against 3L and
 * gives 0. Any other Number type on either side gives -1.
 */
private fun Number.compareTo(other: Number?): Int = when (this) {
    is Long -> when (other) {
        is Long -> this.compareTo(other)
        is Int -> this.compareTo(other.toLong())
        is Float -> this.compareTo(other.toFloat())
        is Double -> this.compareTo(other.toDouble())
        else -> -1
    }
    is Int -> when (other) {
        is Long -> this.toLong().compareTo(other)
        is Int -> this.compareTo(other.toInt())
        is Float -> this.toFloat().compareTo(other)
        is Double -> this.toDouble().compareTo(other)
        else -> -1
    }
    is Float -> when (other) {
        is Long -> this.compareTo(other.toFloat())
        is Int -> this.compareTo(other.toFloat())
        is Float -> this.compareTo(other.toFloat())
        is Double -> this.toDouble().compareTo(other)
        else -> -1
    }
    is Double -> when (other) {
        is Long -> this.compareTo(other.toDouble())
        is Int -> this.compareTo(other.toDouble())
        is Float -> this.compareTo(other.toDouble())
        is Double -> this.compareTo(other.toDouble())
        else -> -1
    }
    else -> -1
}

/**
 * Unlike ==, this treats Int 1, Long 1L and Double 1.0 as equal; non-number pairs fall back to ==.
 */
fun Any?.eq(other: Any?): Boolean {
    return if (this is Number && other is Number) {
        this.compareTo(other as Number?) == 0
    } else {
        this == other
    }
}
