/*
 * Builds groups that can hold several packs per period, where the base wraps a single plan per
 * period.
 */
package subscriptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.tiles.ResourceProvider;
import subscription.PackSubscriptionItem;

/**
 * The packs on sale, by period.
 */
public class NewPlanCollection extends PlanCollection {

    public NewPlanCollection(Map<String, List<PackSubscriptionItem>> periods, ResourceProvider resourceProvider) {
        // The empty map gives the base constructor nothing to add, so the groups are filled below
        // instead.
        super(Collections.emptyMap(), resourceProvider);
        for (Map.Entry<String, List<PackSubscriptionItem>> period : periods.entrySet()) {
            // Each list is copied, so later changes to the caller's lists do not reach the groups.
            // A null list throws here.
            groups.put(period.getKey(), new ArrayList<>(period.getValue()));
        }
    }
}
