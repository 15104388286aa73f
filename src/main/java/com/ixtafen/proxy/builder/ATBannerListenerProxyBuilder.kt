/*
 * Builds one ATBannerListener that fans each banner callback out to the listeners collected by
 * BaseBuilder. The object from create() passes every event, with its arguments unchanged, through
 * notifyListeners. The constructor's possibly null listener goes to BaseBuilder. The proxy methods
 * register extra listeners, one built from an ad-revenue token and one from a Context, and return
 * this builder for chaining.
 */
package com.ixtafen.proxy.builder

import android.content.Context
import com.anythink.banner.api.ATBannerListener
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.ixtafen.proxy.imp.TopOnBannerTrackAdjustAdLtvImp
import com.ixtafen.proxy.imp.TopOnBannerYifanEventImp

class ATBannerListenerProxyBuilder internal constructor(listener: ATBannerListener?) : BaseBuilder<ATBannerListener>(listener) {

    /**
     * Each override only relays its call, so every registered listener sees the same arguments,
     * nulls included.
     */
    override fun create(): ATBannerListener = object : ATBannerListener {
        override fun onBannerAutoRefreshFail(p0: AdError?) {
            notifyListeners { onBannerAutoRefreshFail(p0) }
        }

        override fun onBannerAutoRefreshed(p0: ATAdInfo?) {
            notifyListeners { onBannerAutoRefreshed(p0) }
        }

        override fun onBannerClicked(p0: ATAdInfo?) {
            notifyListeners { onBannerClicked(p0) }
        }

        override fun onBannerClose(p0: ATAdInfo?) {
            notifyListeners { onBannerClose(p0) }
        }

        override fun onBannerFailed(p0: AdError?) {
            notifyListeners { onBannerFailed(p0) }
        }

        override fun onBannerLoaded() {
            notifyListeners { onBannerLoaded() }
        }

        override fun onBannerShow(p0: ATAdInfo?) {
            notifyListeners { onBannerShow(p0) }
        }
    }

    fun proxyAdjustAdLtv(adjustLtvToken: String): ATBannerListenerProxyBuilder {
        addListener(TopOnBannerTrackAdjustAdLtvImp(adjustLtvToken))
        return this
    }

    fun proxyYifanEvent(context: Context): ATBannerListenerProxyBuilder {
        addListener(TopOnBannerYifanEventImp(context))
        return this
    }
}
