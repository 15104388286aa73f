/*
 * Merges interstitial ad callbacks into one ATInterstitialListener. Each callback passes a block
 * to notifyListeners from BaseBuilder. Callers chain proxyAdjustAdLtv and proxyYifanEvent, which
 * add listeners with addListener and return the same builder. They then call create to get the
 * object handed to the ad SDK.
 */
package com.ixtafen.proxy.builder

import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitialListener
import com.ixtafen.proxy.imp.TopOnInterstitialTrackAdjustAdLtvImp
import com.ixtafen.proxy.imp.TopOnInterstitialYifanEventImp

class ATInterstitialListenerProxyBuilder(listener: ATInterstitialListener?) :
    BaseBuilder<ATInterstitialListener>(listener) {

    /**
     * Each call returns a new anonymous object. All eight callbacks pass their arguments on
     * unchanged, so a null AdError or ATAdInfo arrives as null.
     */
    override fun create(): ATInterstitialListener {
        return object : ATInterstitialListener {
            override fun onInterstitialAdLoaded() {
                // The block's this is the receiver that notifyListeners supplies, not the
                // anonymous object. The call therefore reaches a registered listener rather than
                // this proxy.
                notifyListeners {
                    this.onInterstitialAdLoaded()
                }
            }

            override fun onInterstitialAdLoadFail(error: AdError?) {
                notifyListeners {
                    this.onInterstitialAdLoadFail(error)
                }
            }

            override fun onInterstitialAdClicked(info: ATAdInfo?) {
                notifyListeners {
                    this.onInterstitialAdClicked(info)
                }
            }

            override fun onInterstitialAdShow(info: ATAdInfo?) {
                notifyListeners {
                    this.onInterstitialAdShow(info)
                }
            }

            override fun onInterstitialAdClose(info: ATAdInfo?) {
                notifyListeners {
                    this.onInterstitialAdClose(info)
                }
            }

            override fun onInterstitialAdVideoStart(info: ATAdInfo?) {
                notifyListeners {
                    this.onInterstitialAdVideoStart(info)
                }
            }

            override fun onInterstitialAdVideoEnd(info: ATAdInfo?) {
                notifyListeners {
                    this.onInterstitialAdVideoEnd(info)
                }
            }

            override fun onInterstitialAdVideoError(error: AdError?) {
                notifyListeners {
                    this.onInterstitialAdVideoError(error)
                }
            }
        }
    }

    /**
     * Builds a new tracking listener from adjustLtvToken and registers it. Returning this lets the
     * call chain with proxyYifanEvent before create.
     */
    fun proxyAdjustAdLtv(adjustLtvToken: String): ATInterstitialListenerProxyBuilder {
        addListener(TopOnInterstitialTrackAdjustAdLtvImp(adjustLtvToken))
        return this
    }

    /**
     * Registers a new TopOnInterstitialYifanEventImp built with the given Context and returns this
     * builder for chaining.
     */
    fun proxyYifanEvent(context: Context): ATInterstitialListenerProxyBuilder {
        addListener(TopOnInterstitialYifanEventImp(context))
        return this
    }

}
