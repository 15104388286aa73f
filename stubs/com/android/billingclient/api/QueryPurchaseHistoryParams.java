// Stand-in of Google Play Billing (com.android.billingclient, not served): the product type to query.
package com.android.billingclient.api;

public final class QueryPurchaseHistoryParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setProductType(String value) {
            return this;
        }

        public QueryPurchaseHistoryParams build() {
            return new QueryPurchaseHistoryParams();
        }
    }
}
