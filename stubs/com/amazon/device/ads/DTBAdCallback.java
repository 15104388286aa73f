// Stand-in of the Amazon Publisher Services SDK (com.amazon.device.ads, not served): a listener.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError adError);

    void onSuccess(DTBAdResponse response);
}
