package com.ixtafen.proxy.builder;

import com.ixtafen.quantum.mixcore.core.listener.AdsListener;

/**
 * Keeps the builder it was created with in a public final field.
 */
public final class AdsListenerAdapter implements AdsListener {
    public final AdsListenerProxyBuilder builder;

    public AdsListenerAdapter(AdsListenerProxyBuilder builder) {
        this.builder = builder;
    }
}
