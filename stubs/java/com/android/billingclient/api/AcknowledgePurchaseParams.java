package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing client's acknowledgement request (see BillingClient). The store
 * holds no purchases, so the token changes no answer and is not kept.
 */
public final class AcknowledgePurchaseParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        /**
         * Play Billing's build throws without a token; this stub never checks.
         */
        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
