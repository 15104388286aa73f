// Stand-in of the Amazon Publisher Services SDK (com.amazon.device.ads, not served): a bid response.
package com.amazon.device.ads;

public class DTBAdResponse {
    DTBAdResponse() {
    }
}
