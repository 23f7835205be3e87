package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing client's product query (see BillingClient). The store holds no
 * products, so what is asked for changes no answer and is not kept.
 */
public class SkuDetailsParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSkusList(List<String> skus) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        /**
         * Never throws, though the library's build throws when the type or list is unset.
         */
        public SkuDetailsParams build() {
            return new SkuDetailsParams();
        }
    }
}
