// Stand-in of the fineboost (yifan) remote config SDK (com.fineboost.sdk, not served): no config server can be reached, so
// nothing is ever fetched and every key reads as absent (null).
package com.fineboost.sdk.cconfig;

import com.fineboost.sdk.cconfig.listener.ConfigStatusChangedListener;

public final class YFRemoteConfig {
    private static final YFRemoteConfig INSTANCE = new YFRemoteConfig();
    private ConfigStatusChangedListener mListener;

    private YFRemoteConfig() {
    }

    public static YFRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
    }

    /** Told when a fetch completes and when fetched values are activated. */
    public void setOnNewConfigfecthed(ConfigStatusChangedListener listener) {
        mListener = listener;
    }

    /** Activates the last fetched values (none here). */
    public void activeFetchConfig() {
        if (mListener != null) {
            mListener.onActiveComplete();
        }
    }

    public String getConfigValue(String key) {
        return null;
    }
}
