/*
 * Builds a MaxRewardedAdListener that relays each rewarded-ad callback, with its arguments
 * unchanged, through the inherited notifyListeners. The constructor's listener, which may be null,
 * is handed to BaseBuilder. proxyFirebaseEvent and proxyYifanEvent each register one more listener
 * through addListener and return the same builder, so they can be chained before create is called.
 */
package com.ixtafen.proxy.builder

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.ixtafen.proxy.imp.MaxRewardedAdListenerYifanEventImp
import com.ixtafen.proxy.imp.MaxVideoFirebaseEventImp

class MaxRewardedAdListenerProxyBuilder(listener: MaxRewardedAdListener?) : BaseBuilder<MaxRewardedAdListener>(listener) {

    /**
     * Returns a new anonymous object on every call. Each of its nine overrides does nothing except
     * pass a lambda to notifyListeners, with this listener type as the receiver.
     */
    override fun create(): MaxRewardedAdListener {
        return object : MaxRewardedAdListener {
            override fun onAdLoaded(ad: MaxAd?) {
                notifyListeners { onAdLoaded(ad) }
            }

            override fun onAdDisplayed(ad: MaxAd?) {
                notifyListeners { onAdDisplayed(ad) }
            }

            override fun onAdHidden(ad: MaxAd?) {
                notifyListeners { onAdHidden(ad) }
            }

            override fun onAdClicked(ad: MaxAd?) {
                notifyListeners { onAdClicked(ad) }
            }

            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                notifyListeners { onAdLoadFailed(adUnitId, error) }
            }

            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                notifyListeners { onAdDisplayFailed(ad, error) }
            }

            override fun onRewardedVideoStarted(ad: MaxAd?) {
                notifyListeners { onRewardedVideoStarted(ad) }
            }

            override fun onRewardedVideoCompleted(ad: MaxAd?) {
                notifyListeners { onRewardedVideoCompleted(ad) }
            }

            override fun onUserRewarded(ad: MaxAd?, reward: MaxReward?) {
                notifyListeners { onUserRewarded(ad, reward) }
            }
        }
    }

    fun proxyFirebaseEvent(context: Context): MaxRewardedAdListenerProxyBuilder {
        // Calling this twice adds a second MaxVideoFirebaseEventImp built from the given context,
        // because nothing here checks for duplicates.
        addListener(MaxVideoFirebaseEventImp(context))
        return this
    }

    fun proxyYifanEvent(context: Context): MaxRewardedAdListenerProxyBuilder {
        // Returning this lets the call sit in a chain with proxyFirebaseEvent in either order
        // before create.
        addListener(MaxRewardedAdListenerYifanEventImp(context))
        return this
    }

}
