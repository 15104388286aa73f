// Stand-in of the fineboost (yifan) data agent (com.fineboost.sdk, not served): events are written to logcat.
package com.fineboost.sdk.dataacqu;

import android.util.Log;

import java.util.Map;

public final class YFDataAgent {
    private YFDataAgent() {
    }

    public static void trackEvents(String eventId, Map<String, Object> params) {
        Log.i("YFDataAgent", "trackEvents " + eventId + " " + params);
    }

    public static void setUserProperty(String key, Object value) {
        Log.i("YFDataAgent", "setUserProperty " + key + "=" + value);
    }
}
