// Stand-in of the Amazon Publisher Services SDK (com.amazon.device.ads, not served): mediation networks.
package com.amazon.device.ads;

public enum DTBAdNetwork {
    MAX
}
