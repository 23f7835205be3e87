/*
 * Most getters read straight from the wrapped IapPlanV3, while the price prefers the store value
 * the base class holds after setSkuDetails. The feature list is exposed as six fixed slots, each
 * null when the list is absent or too short.
 */
package plans;

import com.welmeren.common.data.models.api.IapPlanV3;

import java.util.List;

/**
 * A subscription plan as the server describes it, priced by the store once it answers.
 */
public class PlanDetails extends Result.Details {
    private final IapPlanV3 plan;

    /**
     * The plan must not be null, since every getter dereferences it; PlanResult.fromIap passes a
     * plan built from nulls when the server sends none.
     */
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

    public String getPeriod() {
        return plan.getPeriod();
    }

    public String getTitle() {
        return plan.getTitle();
    }

    public String getSubtitle() {
        return plan.getSubtitle();
    }

    public boolean getShowTitle() {
        return plan.getShowTitle();
    }

    public boolean getShowSubtitle() {
        return plan.getShowSubtitle();
    }

    public String getTabLabel() {
        return plan.getTabLabel();
    }

    public String getPlanName() {
        return plan.getPlanName();
    }

    /**
     * The store's price once known, else the server's.
     */
    public String getPriceValue() {
        return getPrice() != null ? getPrice() : plan.getPrice();
    }

    public String getPriceText() {
        // A server-supplied price text wins over any price. Without one it falls back to
        // getPriceValue, which gives the store's price first, then the server's.
        return plan.getPriceText() != null ? plan.getPriceText() : getPriceValue();
    }

    public String getDuration() {
        return plan.getDuration();
    }

    public String getIntroPhrase() {
        return plan.getIntroPhrase();
    }

    public String getIntroPhraseFormat() {
        return plan.getIntroPhraseFormat();
    }

    public String getActionText() {
        return plan.getActionText();
    }

    private String feature(int index) {
        List<String> features = plan.getFeatures();
        // Returns null instead of throwing when the list is null or too short. With three
        // features, feature(3) and up give null, so getFeature4 to getFeature6 are null.
        return features != null && features.size() > index ? features.get(index) : null;
    }

    public String getFeature1() {
        return feature(0);
    }

    public String getFeature2() {
        return feature(1);
    }

    public String getFeature3() {
        return feature(2);
    }

    public String getFeature4() {
        return feature(3);
    }

    public String getFeature5() {
        return feature(4);
    }

    public String getFeature6() {
        return feature(5);
    }
}
