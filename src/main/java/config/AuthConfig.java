/*
 * Decides whether anything currently on sale can give one of a set of entitlements. hasPlansFor
 * gathers the subscription groups and the pack groups from the account data source, skipping
 * whichever is null, then scans every plan in every group until one matches. Nothing is cached, so
 * each call sees the groups as the data source holds them at that moment.
 */
package config;

import java.util.ArrayList;
import java.util.List;

import datasource.AccountDataSource;
import plans.Result;
import plans.SubscriptionGroups;

/**
 * Answers whether the plans and packs on sale can give an entitlement.
 */
public class AuthConfig {
    private final AccountDataSource accountDataSource;

    public AuthConfig(AccountDataSource accountDataSource) {
        this.accountDataSource = accountDataSource;
    }

    /**
     * True when a plan or pack on sale gives one of the entitlements and is not one of the
     * excluded plans (by id).
     */
    public boolean hasPlansFor(List<String> entitlements, List<String> excludedPlanIds) {
        List<SubscriptionGroups> onSale = new ArrayList<>();
        // Each getter is called twice, once for the null check and once to add. Subscription
        // groups are scanned before pack groups, but the order only decides which match ends the
        // scan.
        if (accountDataSource.getSubscriptionGroups() != null) onSale.add(accountDataSource.getSubscriptionGroups());
        if (accountDataSource.getPackGroups() != null) onSale.add(accountDataSource.getPackGroups());
        for (SubscriptionGroups groups : onSale) {
            for (List<Result> group : groups.getGroups().values()) {
                for (Result plan : group) {
                    // A plan counts only when its entitlement is wanted and its id is not
                    // excluded: with entitlements ["a"] and excluded ["p1"], plan p1 giving a is
                    // skipped, while plan p2 giving a returns true. Empty entitlements always give
                    // false.
                    if (entitlements.contains(plan.getEntitlementName()) && !excludedPlanIds.contains(plan.getPlanId())) return true;
                }
            }
        }
        return false;
    }
}
