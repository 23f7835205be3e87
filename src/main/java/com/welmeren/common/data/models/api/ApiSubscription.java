/*
 * Holds one purchase from the purchases endpoints as read-only data.
 */
package com.welmeren.common.data.models.api;

/**
 * One of the user's purchases as the server knows it: the entitlement it gives and its plan.
 */
public class ApiSubscription {
    /**
     * There is no constructor and no setter, so the response converter fills these fields, and any
     * the answer lacks stay null.
     */
    private String entitlementName;
    private String type;
    private String source;
    private SubscriptionInfo subscriptionInfo;

    public String getEntitlementName() {
        return entitlementName;
    }

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }

    public SubscriptionInfo getSubscriptionInfo() {
        return subscriptionInfo;
    }

    /**
     * The plan behind the purchase, identified by uuid and name.
     */
    public static class SubscriptionInfo {
        private String planUuid;
        private String name;

        public String getPlanUuid() {
            return planUuid;
        }

        public String getName() {
            return name;
        }
    }
}
