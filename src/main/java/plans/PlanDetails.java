package plans;

import com.welmeren.common.data.models.api.IapPlanV3;

import java.util.List;

/**
 * A subscription plan as the server describes it.
 */
public class PlanDetails extends Result.Details {
    private final IapPlanV3 plan;

    public PlanDetails(IapPlanV3 plan) {
        this.plan = plan;
    }

    @Override
    public String getId() {
        return plan.getId();
    }

    @Override
    public String getSku() {
        return plan.getSku();
    }

    @Override
    public List<String> getPlanEntitlements() {
        return plan.getEntitlements();
    }
}
