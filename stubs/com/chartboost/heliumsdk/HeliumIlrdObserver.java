// Stand-in of Chartboost Mediation (Helium) impression data (com.chartboost.heliumsdk, not served): told of each impression.
package com.chartboost.heliumsdk;

public interface HeliumIlrdObserver {
    void onImpression(HeliumImpressionData impressionData);
}
