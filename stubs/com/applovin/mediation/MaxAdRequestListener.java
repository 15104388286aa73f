// Stand-in of the AppLovin MAX SDK (com.applovin, not served): a listener.
package com.applovin.mediation;

public interface MaxAdRequestListener {
    void onAdRequestStarted(String adUnitId);
}
