/*
 * Adapts a Firebase Remote Config value to the InnerRemoteValue contract, so reset overrides can
 * sit on top of it. Each typed read passes straight to the wrapped Firebase value, and its source
 * constant is translated to a ValueSource.
 */
package com.ixtafen.config.value

import com.ixtafen.config.EwConfigSDK.ValueSource
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

class FirebaseRemoteValue(private val proxy: FirebaseRemoteConfigValue) : InnerRemoteValue() {

    override fun getSourceImp(): ValueSource {
        return when (proxy.source) {
            FirebaseRemoteConfig.VALUE_SOURCE_REMOTE -> ValueSource.REMOTE
            FirebaseRemoteConfig.VALUE_SOURCE_STATIC -> ValueSource.STATIC
            // Firebase defaults and any unrecognised source both report LOCAL_SAVED.
            FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT -> ValueSource.LOCAL_SAVED
            else -> ValueSource.LOCAL_SAVED
        }
    }

    override fun asBooleanImp(): Boolean {
        return proxy.asBoolean()
    }

    override fun asDoubleImp(): Double {
        return proxy.asDouble()
    }

    override fun asFloatImp(): Float {
        return proxy.asDouble().toFloat()
    }

    override fun asIntImp(): Int {
        // Narrowing keeps only the low 32 bits, so 4294967297 reads as 1.
        return proxy.asLong().toInt()
    }

    override fun asLongImp(): Long {
        return proxy.asLong()
    }

    override fun asStringImp(): String {
        return proxy.asString()
    }
}
