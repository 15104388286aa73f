/*
 * Bigo SDK init callback that holds a MaxAdImp and the Application in public fields; onInitialized
 * does nothing with them.
 */
package com.ixtafen.ad.applovin;

import android.app.Application;

import sg.bigo.ads.BigoAdSdk;

public final class BigoInitListener implements BigoAdSdk.InitListener {

    public final MaxAdImp maxAd;
    public final Application application;

    public BigoInitListener(MaxAdImp maxAd, Application application) {
        this.maxAd = maxAd;
        this.application = application;
    }

    @Override
    public void onInitialized() {
    }

}
