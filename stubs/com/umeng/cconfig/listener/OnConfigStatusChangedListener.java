// Stand-in of the Umeng SDK (com.umeng, not served): a listener.
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {
    void onActiveComplete();

    void onFetchComplete();
}
