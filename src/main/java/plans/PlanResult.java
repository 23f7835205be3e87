/*
 * Pairs a Result with its PlanDetails; fromIap builds one from an iap block's plan list.
 */
package plans;

import com.welmeren.common.data.models.api.IapPlanV3;
import com.welmeren.common.data.models.api.IapV3;

/**
 * A subscription plan on sale.
 */
public class PlanResult extends Result {
    private final PlanDetails details;

    public PlanResult(PlanDetails details) {
        this.details = details;
    }

    /**
     * The plan of a period's iap block: its first plan, which the periods are sorted by.
     */
    public static PlanResult fromIap(IapV3 iap) {
        // A null iap, null plans or an empty list all lead to a plan built from nulls, so
        // getDetails never returns null.
        IapPlanV3 plan = iap == null || iap.getPlans() == null || iap.getPlans().isEmpty() ? null : iap.getPlans().get(0);
        return new PlanResult(new PlanDetails(plan != null ? plan : new IapPlanV3(null, null, null, null, null, null, null)));
    }

    @Override
    public PlanDetails getDetails() {
        return details;
    }
}
