// Stand-in of the Amazon Publisher Services SDK (com.amazon.device.ads, not served): the mediation network in use.
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    public DTBAdNetworkInfo(DTBAdNetwork network) {
    }
}
