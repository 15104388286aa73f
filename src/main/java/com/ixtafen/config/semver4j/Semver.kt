package com.ixtafen.config.semver4j

/**
 * Dotted version number, such as "1.10.2". Parts compare as numbers, a missing part counts as 0,
 * and a pre-release or build suffix ("-beta", "+5") is ignored.
 */
class Semver(value: String) {
    private val parts: List<Int> = value.trim().removePrefix("v").substringBefore('-').substringBefore('+')
        .split('.').map { it.toIntOrNull() ?: 0 }

    fun isGreaterThan(other: String): Boolean {
        val that = Semver(other).parts
        for (i in 0 until maxOf(parts.size, that.size)) {
            val diff = parts.getOrElse(i) { 0 } - that.getOrElse(i) { 0 }
            if (diff != 0) return diff > 0
        }
        return false
    }
}
