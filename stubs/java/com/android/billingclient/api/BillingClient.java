package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Stand-in for the Play Billing client library, whose store (the device's app store) these
 * machines lack. It connects at once, and the store it stands for holds no products and no
 * purchases: no SKU is priced, no purchase is reported, so the app's user stays unpaid. As with the
 * real client, answers reach the listeners on the main thread.
 */
public class BillingClient {
    public @interface BillingResponseCode {
        int OK = 0;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String SUBS = "subs";
    }

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        // Never calls onBillingServiceDisconnected.
        mainThread.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    /** The store holds no products, so no SKU has details. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        mainThread.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), new ArrayList<>()));
    }

    /** The store holds no purchases of this device. */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        mainThread.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), new ArrayList<>()));
    }

    /** No purchase is held, so there is none to acknowledge. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        mainThread.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED)));
    }

    public void endConnection() {
        mainThread.removeCallbacksAndMessages(null);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    public static final class Builder {
        private Builder() {
        }

        /** No purchase is ever made in this store, so the listener is never called. */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Play Billing's build throws when no PurchasesUpdatedListener was set; this stub builds
         * without one and ignores the context.
         */
        public BillingClient build() {
            return new BillingClient();
        }
    }
}
