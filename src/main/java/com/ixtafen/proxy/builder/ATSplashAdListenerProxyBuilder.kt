/*
 * Builds an ATSplashAdListener proxy whose six callbacks each hand their arguments, unchanged, to
 * notifyListeners from BaseBuilder. Two proxy methods register extra listeners through addListener
 * and return the builder so calls can be chained. The constructor's listener, which may be null,
 * goes straight to BaseBuilder.
 */
package com.ixtafen.proxy.builder

import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.ixtafen.proxy.imp.TopOnSplashTrackAdjustAdLtvImp
import com.ixtafen.proxy.imp.TopOnSplashYifanEventImp

class ATSplashAdListenerProxyBuilder(listener: ATSplashAdListener?) : BaseBuilder<ATSplashAdListener>(listener) {

    // Forwards every callback to all registered listeners
    override fun create() = object : ATSplashAdListener {
        override fun onAdClick(info: ATAdInfo?) {
            notifyListeners { this.onAdClick(info) }
        }

        // Both the ad info and the splash extra info reach listeners as given, including when
        // either is null.
        override fun onAdDismiss(info: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
            notifyListeners { this.onAdDismiss(info, extraInfo) }
        }

        // A timeout has no arguments, so listeners get no ATAdInfo in this case.
        override fun onAdLoadTimeout() {
            notifyListeners { this.onAdLoadTimeout() }
        }

        // The loaded flag is forwarded as it is, and nothing here branches on its value.
        override fun onAdLoaded(loaded: Boolean) {
            notifyListeners { this.onAdLoaded(loaded) }
        }

        override fun onAdShow(info: ATAdInfo?) {
            notifyListeners { this.onAdShow(info) }
        }

        override fun onNoAdError(error: AdError?) {
            notifyListeners { this.onNoAdError(error) }
        }
    }

    /**
     * Wraps the token in a new TopOnSplashTrackAdjustAdLtvImp and registers it; this method does
     * no duplicate check itself.
     */
    fun proxyAdjustAdLtv(adjustLtvToken: String): ATSplashAdListenerProxyBuilder {
        addListener(TopOnSplashTrackAdjustAdLtvImp(adjustLtvToken))
        return this
    }

    /**
     * Registers a TopOnSplashYifanEventImp built from the given context and returns this builder
     * for chaining.
     */
    fun proxyYifanEvent(context: Context): ATSplashAdListenerProxyBuilder {
        addListener(TopOnSplashYifanEventImp(context))
        return this
    }

}
