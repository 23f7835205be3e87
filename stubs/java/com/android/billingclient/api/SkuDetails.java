package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play Billing client's product details (see BillingClient), read from the
 * store's JSON.
 */
public class SkuDetails {
    private final JSONObject json;

    /**
     * Of the library's getters only getSku and getPrice exist here, with no getTitle or getType.
     */
    public SkuDetails(String originalJson) throws JSONException {
        this.json = new JSONObject(originalJson);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPrice() {
        return json.optString("price");
    }
}
