/*
 * Builds a MaxAdViewAdListener that forwards every banner callback through notifyListeners, so the
 * listener given to the constructor and any added ones can all receive the same events. The proxy
 * methods register extra listeners with addListener and return the builder, so calls can be
 * chained before create.
 */
package com.ixtafen.proxy.builder

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.ixtafen.proxy.imp.MaxAdViewAdListenerYifanEventImp
import com.ixtafen.proxy.imp.MaxBannerFirebaseEventImp

class MaxAdViewAdListenerProxyBuilder(listener: MaxAdViewAdListener?) : BaseBuilder<MaxAdViewAdListener>(listener) {

    /**
     * Each override passes its own arguments unchanged to the same-named callback inside a
     * notifyListeners block.
     */
    override fun create(): MaxAdViewAdListener = object : MaxAdViewAdListener {
        override fun onAdDisplayed(ad: MaxAd?) = notifyListeners { onAdDisplayed(ad) }

        override fun onAdHidden(ad: MaxAd?) = notifyListeners { onAdHidden(ad) }

        override fun onAdLoaded(ad: MaxAd?) = notifyListeners { onAdLoaded(ad) }

        override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) = notifyListeners{ onAdDisplayFailed(ad, error) }

        override fun onAdClicked(ad: MaxAd?) = notifyListeners { onAdClicked(ad) }
        // Unlike the other callbacks, load failure is reported with an ad unit id instead of a
        // MaxAd.
        override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) = notifyListeners {  onAdLoadFailed(adUnitId, error)}
        override fun onAdCollapsed(ad: MaxAd?) = notifyListeners { onAdCollapsed(ad) }
        override fun onAdExpanded(ad: MaxAd?) = notifyListeners { onAdExpanded(ad) }
    }

    /**
     * Adds a MaxBannerFirebaseEventImp built from context.
     */
    fun proxyFirebaseEvent(context: Context): MaxAdViewAdListenerProxyBuilder {
        addListener(MaxBannerFirebaseEventImp(context))
        return this
    }

    /**
     * @param context Context
     * @param isShowing Function0<Boolean>
     * @return MaxAdViewAdListenerProxyBuilder
     */
    fun proxyYifanEvent(context: Context, isShowing: () -> Boolean): MaxAdViewAdListenerProxyBuilder {
        // isShowing is passed unevaluated, as a function the new listener can call whenever it
        // needs the current value.
        addListener(MaxAdViewAdListenerYifanEventImp(context, isShowing))
        return this
    }

}
