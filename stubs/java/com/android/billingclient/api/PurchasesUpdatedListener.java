package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing client's listener of that name (see BillingClient).
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, List<Purchase> purchases);
}
