// Stand-in of Google Play Billing (com.android.billingclient, not served): a past purchase as the store describes it in JSON.
// The stand-in client never hands one out.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PurchaseHistoryRecord {
    private final JSONObject mJson;

    public PurchaseHistoryRecord(String jsonPurchaseInfo, String signature) throws JSONException {
        mJson = new JSONObject(jsonPurchaseInfo);
    }

    public List<String> getProducts() {
        return Purchase.products(mJson);
    }
}
