// Stand-in of the yifants purchase-verification agent (com.yifants.sdk.purchase, a server that cannot be had): its settings; they change nothing here.
package com.yifants.sdk.purchase;

public final class GIAPConfig {
    private GIAPConfig() {
    }

    public static void setDebugAble(boolean debugAble) {
    }

    public static void setMaxVerifyTime(int maxVerifyTime) {
    }
}
