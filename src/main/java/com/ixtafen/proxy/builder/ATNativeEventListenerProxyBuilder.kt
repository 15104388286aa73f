/*
 * Merges native ad event callbacks into one ATNativeEventListener whose five methods each send the
 * call through notifyListeners from BaseBuilder. As with the interstitial builder,
 * proxyAdjustAdLtv and proxyYifanEvent add listeners and return the builder before create is
 * called.
 */
package com.ixtafen.proxy.builder

import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener
import com.ixtafen.proxy.imp.TopOnNativeTrackAdjustAdLtvImp
import com.ixtafen.proxy.imp.TopOnNativeYifanEventImp

class ATNativeEventListenerProxyBuilder(listener: ATNativeEventListener?) :
    BaseBuilder<ATNativeEventListener>(listener) {

    /**
     * Each call returns a new anonymous object. The ATNativeAdView and ATAdInfo arguments go
     * through unchanged, including null.
     */
    override fun create(): ATNativeEventListener {
        return object : ATNativeEventListener {
            override fun onAdImpressed(view: ATNativeAdView?, entity: ATAdInfo?) {
                notifyListeners {
                    this.onAdImpressed(view, entity)
                }
            }

            override fun onAdClicked(view: ATNativeAdView?, entity: ATAdInfo?) {
                notifyListeners {
                    this.onAdClicked(view, entity)
                }
            }

            override fun onAdVideoStart(view: ATNativeAdView?) {
                notifyListeners {
                    this.onAdVideoStart(view)
                }
            }

            override fun onAdVideoEnd(view: ATNativeAdView?) {
                notifyListeners {
                    this.onAdVideoEnd(view)
                }
            }

            /**
             * The progress value is forwarded exactly as received, with no range check in this
             * class.
             */
            override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
                notifyListeners {
                    this.onAdVideoProgress(view, progress)
                }
            }
        }
    }

    /**
     * Registers a new tracking listener built from adjustLtvToken and returns this builder so
     * calls can chain.
     */
    fun proxyAdjustAdLtv(adjustLtvToken: String): ATNativeEventListenerProxyBuilder {
        addListener(TopOnNativeTrackAdjustAdLtvImp(adjustLtvToken))
        return this
    }

    /**
     * Registers a new TopOnNativeYifanEventImp built with the given Context and returns this
     * builder.
     */
    fun proxyYifanEvent(context: Context): ATNativeEventListenerProxyBuilder {
        addListener(TopOnNativeYifanEventImp(context))
        return this
    }
}
