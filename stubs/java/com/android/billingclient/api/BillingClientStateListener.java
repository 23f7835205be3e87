package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing client's listener of that name (see BillingClient).
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult result);
    void onBillingServiceDisconnected();
}
