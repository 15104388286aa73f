// Stand-in of the Amazon Publisher Services SDK (com.amazon.device.ads, not served): MRAID policies.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
