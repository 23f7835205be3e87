package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing client's listener of that name (see BillingClient).
 */
public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult result);
}
