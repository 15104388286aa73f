package com.ixtafen.proxy.builder;

import com.ixtafen.quantum.mixcore.core.listener.AdsListener;

import kotlin.Unit;

/**
 * Keeps the builder it was created with in a public final field, and passes each ad info to that
 * builder's listeners.
 */
public final class AdsListenerAdapter implements AdsListener {
    public final AdsListenerProxyBuilder builder;

    public AdsListenerAdapter(AdsListenerProxyBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onAdsListener(AdsListener.AdsInfo info) {
        builder.notifyListeners(listener -> {
            listener.onAdsListener(info);
            return Unit.INSTANCE;
        });
    }
}
