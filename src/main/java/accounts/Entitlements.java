/*
 * Groups subscriptions by entitlement name in one pass. The list itself holds each name once, in
 * first-seen order. getGroups returns the live map from each name to its subscriptions, in input
 * order.
 */
package accounts;

import com.welmeren.common.data.models.api.ApiSubscription;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The entitlements that the user's purchases give, by name, with the purchases behind each one.
 */
public class Entitlements extends ArrayList<String> {
    private final Map<String, List<ApiSubscription>> groups = new LinkedHashMap<>();

    public Entitlements(List<ApiSubscription> subscriptions) {
        for (ApiSubscription subscription : subscriptions) {
            String name = subscription.getEntitlementName();
            // Example: names A, B, A give the list [A, B] and the groups A to [first, third] and B
            // to [second].
            if (!groups.containsKey(name)) {
                groups.put(name, new ArrayList<>());
                add(name);
            }
            groups.get(name).add(subscription);
        }
    }

    public Map<String, List<ApiSubscription>> getGroups() {
        return groups;
    }
}
