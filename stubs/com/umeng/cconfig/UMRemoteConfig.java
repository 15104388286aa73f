// Stand-in of the Umeng SDK (com.umeng, not served): no config server can be reached, so
// nothing is ever fetched and every key reads as absent (null).
package com.umeng.cconfig;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

public final class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();
    private OnConfigStatusChangedListener mListener;

    private UMRemoteConfig() {
    }

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
    }

    /** Told when a fetch completes and when fetched values are activated. */
    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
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
