// Stand-in of Google Play Billing (com.android.billingclient, not served): the products to query (none is known here).
package com.android.billingclient.api;

import java.util.List;

/**
 * Setters here ignore their arguments, so built params carry no products, unlike Play Billing's.
 */
public final class QueryProductDetailsParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setProductList(List<Product> value) {
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams();
        }
    }

    public static final class Product {

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public Builder setProductId(String value) {
                return this;
            }

            public Builder setProductType(String value) {
                return this;
            }

            public Product build() {
                return new Product();
            }
        }
    }
}
