// Stand-in of the Adjust attribution SDK (com.adjust.sdk, not served): one ad revenue report.
package com.adjust.sdk;

public class AdjustAdRevenue {
    private final String mSource;
    private Double mRevenue;
    private String mCurrency;
    private String mAdRevenueNetwork;
    private String mAdRevenueUnit;
    private String mAdRevenuePlacement;

    /**
     * Any source, null or empty too, is kept here; Adjust's constructor refuses such a source and
     * logs an error.
     */
    public AdjustAdRevenue(String source) {
        mSource = source;
    }

    public void setRevenue(Double revenue, String currency) {
        mRevenue = revenue;
        mCurrency = currency;
    }

    public String getAdRevenueNetwork() {
        return mAdRevenueNetwork;
    }

    public void setAdRevenueNetwork(String adRevenueNetwork) {
        mAdRevenueNetwork = adRevenueNetwork;
    }

    public String getAdRevenueUnit() {
        return mAdRevenueUnit;
    }

    public void setAdRevenueUnit(String adRevenueUnit) {
        mAdRevenueUnit = adRevenueUnit;
    }

    public String getAdRevenuePlacement() {
        return mAdRevenuePlacement;
    }

    public void setAdRevenuePlacement(String adRevenuePlacement) {
        mAdRevenuePlacement = adRevenuePlacement;
    }

    @Override
    public String toString() {
        return mSource + " revenue=" + mRevenue + " " + mCurrency + " network=" + mAdRevenueNetwork
                + " unit=" + mAdRevenueUnit + " placement=" + mAdRevenuePlacement;
    }
}
