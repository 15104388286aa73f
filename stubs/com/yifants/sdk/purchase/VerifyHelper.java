// Stand-in of the yifants purchase-verification agent (com.yifants.sdk.purchase, a server that cannot be had): the verification server cannot be reached, so it
// never confirms a purchase; every request is answered with an error on the main thread.
package com.yifants.sdk.purchase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class VerifyHelper {
    /** The error code of an unreachable verification server. */
    private static final int ERROR_UNREACHABLE = -1;

    public interface VerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase purchase);

        void onVerifyError(int code, GooglePurchase purchase);
    }

    private static final VerifyHelper INSTANCE = new VerifyHelper();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private VerifyPurchaseListener mListener;

    private VerifyHelper() {
    }

    public static VerifyHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public void setOnVerifyPurchaseListener(VerifyPurchaseListener listener) {
        mListener = listener;
    }

    public void verifyPurchase(String skuType, String productId, String price, long priceAmountMicros,
                               String currencyCode, String orderId, String purchaseToken, long purchaseTime,
                               VerifyPurchaseListener listener) {
        Log.i("VerifyHelper", "verifyPurchase " + skuType + " " + productId + ": no verification server");
        GooglePurchase purchase = new GooglePurchase(productId, orderId, GooglePurchase.STATE_UNVERIFIED);
        mMainHandler.post(() -> {
            if (listener != null) {
                listener.onVerifyError(ERROR_UNREACHABLE, purchase);
            }
            if (mListener != null) {
                mListener.onVerifyError(ERROR_UNREACHABLE, purchase);
            }
        });
    }
}
