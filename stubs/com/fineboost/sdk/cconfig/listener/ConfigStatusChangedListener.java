// Stand-in of the fineboost (yifan) remote config SDK (com.fineboost.sdk, not served): a listener.
package com.fineboost.sdk.cconfig.listener;

public interface ConfigStatusChangedListener {
    void onActiveComplete();

    void onFetchComplete();
}
