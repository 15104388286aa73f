// Stand-in of Google Play Billing (com.android.billingclient, not served): what a purchase flow would sell.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * The list is dropped, so the built params name nothing to sell.
         */
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> value) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }

    public static final class ProductDetailsParams {

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public Builder setProductDetails(ProductDetails value) {
                return this;
            }

            public Builder setOfferToken(String value) {
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams();
            }
        }
    }
}
