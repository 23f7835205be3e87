/*
 * Keeps plans grouped by period in the base's groups map, starting with one plan per period.
 * getSkus collects the SKUs to request from the store. updateSkuDetails then writes the store's
 * details back onto each matching plan.
 */
package subscriptions;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.tiles.ResourceProvider;
import plans.PlanResult;
import plans.Result;
import plans.SubscriptionGroups;

/**
 * The subscription plans on sale, one per period.
 */
public class PlanCollection extends SubscriptionGroups {
    private final ResourceProvider resourceProvider;

    public PlanCollection(Map<String, PlanResult> periods, ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
        for (Map.Entry<String, PlanResult> period : periods.entrySet()) {
            // The singleton list is copied into an ArrayList, so the group is mutable like the
            // groups NewPlanCollection builds.
            groups.put(period.getKey(), new ArrayList<>(Collections.singletonList(period.getValue())));
        }
    }

    /**
     * Prices the plans with the store's details, by SKU.
     */
    public void updateSkuDetails(Map<String, SkuDetails> skuDetails) {
        for (List<Result> group : groups.values()) {
            for (Result result : group) {
                SkuDetails details = skuDetails.get(result.getDetails().getSku());
                // A plan whose SKU the store did not return keeps its current details.
                if (details != null) result.getDetails().setSkuDetails(details);
            }
        }
    }

    /**
     * The store SKUs of the plans, in order, without blanks.
     */
    public List<String> getSkus() {
        List<String> skus = new ArrayList<>();
        for (List<Result> group : groups.values()) {
            for (Result result : group) {
                String sku = result.getDetails().getSku();
                // A SKU shared by two plans is listed once: plans with "a", "a" and "b" give ["a",
                // "b"]. Null and empty SKUs are skipped.
                if (sku != null && !sku.isEmpty() && !skus.contains(sku)) skus.add(sku);
            }
        }
        return skus;
    }
}
