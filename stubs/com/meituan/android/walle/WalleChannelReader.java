// Stand-in of Walle's channel reader (com.meituan.android.walle, not served): this build carries no channel block,
// so every key reads as absent.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    /** The value of key in the APK's channel block: none here. */
    public static String get(Context context, String key) {
        return null;
    }
}
