/*
 * Builds an ATRewardVideoListener proxy whose eight callbacks each pass their arguments,
 * unchanged, into a lambda for notifyListeners from BaseBuilder. The listener given to the
 * constructor goes straight to BaseBuilder. The two proxy methods add more listeners through
 * addListener and return the same builder, so they can be chained before create is used.
 */
package com.ixtafen.proxy.builder

import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.ixtafen.proxy.imp.TopOnVideoTrackAdjustAdLtvImp
import com.ixtafen.proxy.imp.TopOnVideoYifanEventImp

/**
 * The listener may be null; this class does not check it and only forwards it to BaseBuilder.
 */
class ATRewardVideoListenerProxyBuilder(listener: ATRewardVideoListener?) : BaseBuilder<ATRewardVideoListener>(listener) {

    // Forwards every callback to all registered listeners
    override fun create() = object : ATRewardVideoListener {
        override fun onReward(info: ATAdInfo?) {
            notifyListeners { this.onReward(info) }
        }

        override fun onRewardedVideoAdClosed(info: ATAdInfo?) {
            notifyListeners { this.onRewardedVideoAdClosed(info) }
        }

        // A load failure carries only an AdError, while a play failure further down also carries
        // the ATAdInfo.
        override fun onRewardedVideoAdFailed(error: AdError?) {
            notifyListeners { this.onRewardedVideoAdFailed(error) }
        }

        override fun onRewardedVideoAdLoaded() {
            notifyListeners { this.onRewardedVideoAdLoaded() }
        }

        override fun onRewardedVideoAdPlayClicked(info: ATAdInfo?) {
            notifyListeners { this.onRewardedVideoAdPlayClicked(info) }
        }

        override fun onRewardedVideoAdPlayEnd(info: ATAdInfo?) {
            notifyListeners { this.onRewardedVideoAdPlayEnd(info) }
        }

        override fun onRewardedVideoAdPlayFailed(error: AdError?, info: ATAdInfo?) {
            // The error and the ad info are both passed on in the order received.
            notifyListeners { this.onRewardedVideoAdPlayFailed(error, info) }
        }

        override fun onRewardedVideoAdPlayStart(info: ATAdInfo?) {
            notifyListeners { this.onRewardedVideoAdPlayStart(info) }
        }
    }

    /**
     * Wraps the token in a new TopOnVideoTrackAdjustAdLtvImp and registers it; this method itself
     * does no duplicate check, so calling it twice adds two instances.
     */
    fun proxyAdjustAdLtv(adjustLtvToken: String): ATRewardVideoListenerProxyBuilder {
        addListener(TopOnVideoTrackAdjustAdLtvImp(adjustLtvToken))
        return this
    }

    /**
     * Registers a TopOnVideoYifanEventImp built from the given context and returns this builder.
     */
    fun proxyYifanEvent(context: Context): ATRewardVideoListenerProxyBuilder {
        addListener(TopOnVideoYifanEventImp(context))
        return this
    }
}
