package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing client's result (see BillingClient): a response code, and no debug
 * message.
 */
public final class BillingResult {
    private int responseCode;
    private final String debugMessage = "";

    public static Builder newBuilder() {
        return new Builder();
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    public static class Builder {
        private final BillingResult result = new BillingResult();

        public Builder setResponseCode(int responseCode) {
            result.responseCode = responseCode;
            return this;
        }

        /**
         * Returns the same object every time, so later setResponseCode calls change it.
         */
        public BillingResult build() {
            return result;
        }
    }
}
