// Stand-in of Google Play Billing (com.android.billingclient, not served): connects, knows no products and no purchases; a
// purchase attempt ends BILLING_UNAVAILABLE, so the user stays unpaid. Answers are posted to the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    /**
     * Here every connection succeeds one main-looper turn later and onBillingServiceDisconnected
     * is never called; Play Billing binds to the Play Store service, which can fail or drop.
     */
    public void startConnection(BillingClientStateListener listener) {
        mMainHandler.post(() -> {
            mReady = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * Every feature is reported supported here, whatever the device offers.
     */
    public BillingResult isFeatureSupported(String feature) {
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        mMainHandler.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""),
                Collections.emptyList()));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener listener) {
        mMainHandler.post(() -> listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""),
                Collections.emptyList()));
    }

    /**
     * Always an empty list, so no product can be shown or bought.
     */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        mMainHandler.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK, ""),
                Collections.emptyList()));
    }

    /** No purchase can be made here: the result is BILLING_UNAVAILABLE, also told to the purchases listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult unavailable = result(BillingResponseCode.BILLING_UNAVAILABLE, "Billing is not available");
        if (mListener != null) {
            mMainHandler.post(() -> mListener.onPurchasesUpdated(unavailable, null));
        }
        return unavailable;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        mMainHandler.post(() -> listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase"),
                params.getPurchaseToken()));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        mMainHandler.post(() -> listener.onAcknowledgePurchaseResponse(
                result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase")));
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * A missing purchases listener is accepted here; Play Billing's build throws for one.
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }
}
