// Stand-in of Google Play Billing (com.android.billingclient, not served): a purchase as the store describes it in JSON. The
// stand-in client never hands one out.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final JSONObject mJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mJson = new JSONObject(jsonPurchaseInfo);
    }

    static List<String> products(JSONObject json) {
        List<String> products = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (json.has("productId")) {
            products.add(json.optString("productId"));
        }
        return products;
    }

    public List<String> getProducts() {
        return products(mJson);
    }

    /** The store's JSON state 4 is pending; any other is purchased. */
    public int getPurchaseState() {
        return mJson.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public String getPurchaseToken() {
        return mJson.optString("token", mJson.optString("purchaseToken"));
    }

    public String getOrderId() {
        String orderId = mJson.optString("orderId");
        return orderId.isEmpty() ? null : orderId;
    }

    public boolean isAcknowledged() {
        return mJson.optBoolean("acknowledged", true);
    }

    public long getPurchaseTime() {
        return mJson.optLong("purchaseTime");
    }
}
