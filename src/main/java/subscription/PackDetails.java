/*
 * Exposes the server's pack record as plan details. Id, SKU and entitlements come straight from
 * the record, while the price prefers the store's value once one is set on the base details.
 */
package subscription;

import com.welmeren.common.data.models.api.NewIap;

import java.util.List;

import plans.Result;

/**
 * A pack as the server describes it.
 */
public class PackDetails extends Result.Details {
    private final NewIap iap;

    public PackDetails(NewIap iap) {
        this.iap = iap;
    }

    /**
     * Package-private so that PackSubscriptionItem can read the record fields this class does not
     * expose.
     */
    NewIap iap() {
        return iap;
    }

    @Override
    public String getId() {
        return iap.getId();
    }

    @Override
    public String getSku() {
        return iap.getSku();
    }

    @Override
    public List<String> getPlanEntitlements() {
        return iap.getEntitlements();
    }

    public String getName() {
        return iap.getName();
    }

    /**
     * The store's price once known, else the server's.
     */
    @Override
    public String getPrice() {
        return super.getPrice() != null ? super.getPrice() : iap.getPrice();
    }

    public String getTrialText() {
        return iap.getTrialText();
    }
}
