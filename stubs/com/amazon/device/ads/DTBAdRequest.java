// Stand-in of the Amazon Publisher Services SDK (com.amazon.device.ads, not served): a bid request; it succeeds at once (reported on the
// main thread) with an empty bid.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {

    public void setSizes(DTBAdSize... sizes) {
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new DTBAdResponse()));
    }
}
