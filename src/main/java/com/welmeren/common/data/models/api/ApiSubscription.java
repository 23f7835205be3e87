package com.welmeren.common.data.models.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One of the user's purchases as the server knows it: the entitlement it gives and its plan.
 */
public class ApiSubscription {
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

    /**
     * Purchases grouped by the entitlement they give.
     */
    public static class Groups {
        private final Map<String, List<ApiSubscription>> groups = new LinkedHashMap<>();

        public Groups(List<ApiSubscription> subscriptions) {
            for (ApiSubscription subscription : subscriptions) {
                groups.computeIfAbsent(subscription.getEntitlementName(), key -> new java.util.ArrayList<>()).add(subscription);
            }
        }

        public Map<String, List<ApiSubscription>> getGroups() {
            return groups;
        }
    }
}
