// Stand-in of the yifants purchase-verification agent (com.yifants.sdk.purchase, a server that cannot be had): the purchase a verification answer is about.
package com.yifants.sdk.purchase;

public class GooglePurchase {
    /** The state of a purchase that the server did not confirm. */
    static final int STATE_UNVERIFIED = -1;

    private final String mProductId;
    private final String mOrderId;
    private final int mState;

    GooglePurchase(String productId, String orderId, int state) {
        mProductId = productId;
        mOrderId = orderId;
        mState = state;
    }

    public String getProductId() {
        return mProductId;
    }

    public int getState() {
        return mState;
    }

    @Override
    public String toString() {
        return "GooglePurchase{productId=" + mProductId + ", orderId=" + mOrderId + ", state=" + mState + "}";
    }
}
