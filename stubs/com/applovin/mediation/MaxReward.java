// Stand-in of the AppLovin MAX SDK (com.applovin, not served): the reward of a rewarded ad.
package com.applovin.mediation;

public final class MaxReward {
    private final int mAmount;
    private final String mLabel;

    private MaxReward(int amount, String label) {
        mAmount = amount;
        mLabel = label;
    }

    public static MaxReward createDefault() {
        return new MaxReward(0, "");
    }

    @Override
    public String toString() {
        return "MaxReward{" + mAmount + " " + mLabel + "}";
    }
}
