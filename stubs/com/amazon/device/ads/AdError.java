// Stand-in of the Amazon Publisher Services SDK (com.amazon.device.ads, not served): a bid error (the stand-in never fails).
package com.amazon.device.ads;

public class AdError {
    private final int mCode;
    private final String mMessage;

    AdError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    public int getCode() {
        return mCode;
    }

    public String getMessage() {
        return mMessage;
    }
}
