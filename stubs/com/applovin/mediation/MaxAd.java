// Stand-in of the AppLovin MAX SDK (com.applovin, not served): one loaded ad of the stand-in network; its revenue is 0.
package com.applovin.mediation;

public class MaxAd {
    /** The network name that the stand-in ads report. */
    private static final String NETWORK_NAME = "StandIn";

    private final MaxAdFormat mFormat;
    private final String mAdUnitId;

    public MaxAd(MaxAdFormat format, String adUnitId) {
        mFormat = format;
        mAdUnitId = adUnitId;
    }

    public MaxAdFormat getFormat() {
        return mFormat;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public String getNetworkName() {
        return NETWORK_NAME;
    }

    public double getRevenue() {
        return 0.0;
    }

    public String getPlacement() {
        return null;
    }

    public String getCreativeId() {
        return null;
    }
}
