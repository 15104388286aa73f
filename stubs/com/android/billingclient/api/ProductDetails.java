// Stand-in of Google Play Billing (com.android.billingclient, not served): a product's details. The stand-in client knows no
// products, so it never hands one out.
package com.android.billingclient.api;

import java.util.List;

/**
 * Play Billing's ProductDetails also gives a title and description and is built from the store's
 * JSON; here only these five values exist, set through a package-private constructor.
 */
public final class ProductDetails {
    private final String mProductId;
    private final String mProductType;
    private final String mName;
    private final OneTimePurchaseOfferDetails mOneTimePurchaseOfferDetails;
    private final List<SubscriptionOfferDetails> mSubscriptionOfferDetails;

    ProductDetails(String productId, String productType, String name, OneTimePurchaseOfferDetails oneTime,
                   List<SubscriptionOfferDetails> subscriptionOffers) {
        mProductId = productId;
        mProductType = productType;
        mName = name;
        mOneTimePurchaseOfferDetails = oneTime;
        mSubscriptionOfferDetails = subscriptionOffers;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductType() {
        return mProductType;
    }

    public String getName() {
        return mName;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return mOneTimePurchaseOfferDetails;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return mSubscriptionOfferDetails;
    }

    /** A price as the store formats and counts it. */
    public static class Price {
        private final String mFormattedPrice;
        private final long mPriceAmountMicros;
        private final String mPriceCurrencyCode;

        Price(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            mFormattedPrice = formattedPrice;
            mPriceAmountMicros = priceAmountMicros;
            mPriceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return mFormattedPrice;
        }

        public long getPriceAmountMicros() {
            return mPriceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return mPriceCurrencyCode;
        }
    }

    public static final class OneTimePurchaseOfferDetails extends Price {
        private final String mOfferToken;

        OneTimePurchaseOfferDetails(String formattedPrice, long priceAmountMicros, String priceCurrencyCode,
                                    String offerToken) {
            super(formattedPrice, priceAmountMicros, priceCurrencyCode);
            mOfferToken = offerToken;
        }

        /** The offer token, under the name that the code calls (BillingHelperGoogle). */
        public String zza() {
            return mOfferToken;
        }
    }

    /**
     * Only formatted price, micros and currency here; Play Billing's pricing phase also gives
     * billing period, billing cycle count and recurrence mode.
     */
    public static final class PricingPhase extends Price {
        PricingPhase(String formattedPrice, long priceAmountMicros, String priceCurrencyCode) {
            super(formattedPrice, priceAmountMicros, priceCurrencyCode);
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> mPricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            mPricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return mPricingPhaseList;
        }
    }

    /**
     * Play Billing's subscription offer also gives its base plan id and offer tags, which this
     * class lacks.
     */
    public static final class SubscriptionOfferDetails {
        private final String mOfferId;
        private final String mOfferToken;
        private final PricingPhases mPricingPhases;

        SubscriptionOfferDetails(String offerId, String offerToken, PricingPhases pricingPhases) {
            mOfferId = offerId;
            mOfferToken = offerToken;
            mPricingPhases = pricingPhases;
        }

        public String getOfferId() {
            return mOfferId;
        }

        public String getOfferToken() {
            return mOfferToken;
        }

        public PricingPhases getPricingPhases() {
            return mPricingPhases;
        }
    }
}
