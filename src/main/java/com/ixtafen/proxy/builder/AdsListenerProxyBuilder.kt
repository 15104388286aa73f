/*
 * Fans one AdsListener out to many: the listener that create returns passes each call to the
 * constructor's listener, if not null, and to any listener added by proxyYifanEvent.
 */
package com.ixtafen.proxy.builder

import android.content.Context
import com.ixtafen.proxy.imp.MixCoreYifanEventImp
import com.ixtafen.quantum.mixcore.core.listener.AdsListener

class AdsListenerProxyBuilder(listener: AdsListener?) : BaseBuilder<AdsListener>(listener) {

    fun proxyYifanEvent(context: Context) = apply {
        addListener(MixCoreYifanEventImp(context))
    }

    override fun create(): AdsListener {
        // Forwards each ad info to every registered listener
        return AdsListener { info ->
            notifyListeners {
                onAdsListener(info)
            }
        }
    }
}
