package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing client's listener of that name (see BillingClient).
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details);
}
