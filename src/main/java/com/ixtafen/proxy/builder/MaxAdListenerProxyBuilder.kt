/*
 * Builds a MaxAdListener that passes each of its six callbacks through notifyListeners from
 * BaseBuilder, with chainable methods that register tracking listeners. Each method returns the
 * same builder, so registrations can be chained.
 */
package com.ixtafen.proxy.builder

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.ixtafen.proxy.imp.MaxAdListenerYifanEventImp
import com.ixtafen.proxy.imp.MaxInterstitialFirebaseEventImp

/**
 * 将MaxAdListener的每个回调转发给所有已添加的监听器
 */
class MaxAdListenerProxyBuilder(listener: MaxAdListener?) : BaseBuilder<MaxAdListener>(listener) {
    /**
     * Each override gives notifyListeners a lambda that repeats the same callback with unchanged
     * arguments. Null ads or errors are passed on as they are, and no event is filtered.
     */
    override fun create() = object : MaxAdListener {
        override fun onAdClicked(ad: MaxAd?) {
            notifyListeners { onAdClicked(ad) }
        }

        override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
            notifyListeners { onAdDisplayFailed(ad, error) }
        }

        override fun onAdDisplayed(ad: MaxAd?) {
            notifyListeners { onAdDisplayed(ad) }
        }

        override fun onAdHidden(ad: MaxAd?) {
            notifyListeners { onAdHidden(ad) }
        }

        override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
            notifyListeners { onAdLoadFailed(adUnitId, error) }
        }

        override fun onAdLoaded(ad: MaxAd?) {
            notifyListeners { onAdLoaded(ad) }
        }
    }

    /**
     * 事件跟踪：FirebaseEvent
     */
    fun proxyFirebaseEvent(context: Context): MaxAdListenerProxyBuilder {
        addListener(MaxInterstitialFirebaseEventImp(context))
        return this
    }

    /**
     * .let { this } drops whatever addListener returns, so this method also yields the builder.
     * adType goes unchanged to the new listener.
     */
    fun proxyYifanEvent(context: Context, adType: String) = addListener(MaxAdListenerYifanEventImp(context, adType)).let { this }
}
