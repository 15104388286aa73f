// Stand-in of the Adjust attribution SDK (com.adjust.sdk, not served): an event token with its revenue and callback parameters.
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {
    private final String mEventToken;
    private Double mRevenue;
    private String mCurrency;
    private final Map<String, String> mCallbackParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        mEventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        mRevenue = revenue;
        mCurrency = currency;
    }

    public void addCallbackParameter(String key, String value) {
        mCallbackParameters.put(key, value);
    }

    @Override
    public String toString() {
        return mEventToken + (mRevenue != null ? " revenue=" + mRevenue + " " + mCurrency : "")
                + (mCallbackParameters.isEmpty() ? "" : " " + mCallbackParameters);
    }
}
