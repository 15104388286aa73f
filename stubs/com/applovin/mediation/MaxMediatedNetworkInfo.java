// Stand-in of the AppLovin MAX SDK (com.applovin, not served): a mediated network (none is present here).
package com.applovin.mediation;

public interface MaxMediatedNetworkInfo {
    String getName();

    String getAdapterVersion();

    String getSdkVersion();
}
