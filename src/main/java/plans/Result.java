/*
 * Subclasses supply Details, and the plan id, entitlement and isSuccess are all derived from it.
 * Details holds the store price, which only setSkuDetails sets.
 */
package plans;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * A plan or pack on sale.
 */
public abstract class Result {
    public abstract Details getDetails();

    /**
     * The id the server knows the plan by.
     */
    public String getPlanId() {
        return getDetails().getId();
    }

    /**
     * The entitlement that buying it gives.
     */
    public String getEntitlementName() {
        List<String> entitlements = getDetails().getPlanEntitlements();
        // Only the first entitlement is reported, so ["premium", "extra"] gives "premium"; a null
        // or empty list gives null.
        return entitlements == null || entitlements.isEmpty() ? null : entitlements.get(0);
    }

    /**
     * True once the store has priced it, so it can be bought.
     */
    public boolean isSuccess() {
        return getDetails().getPrice() != null;
    }

    /**
     * What the server and the store say about it.
     */
    public abstract static class Details {
        private String price;

        public abstract String getId();

        public abstract String getSku();

        public abstract List<String> getPlanEntitlements();

        public String getPrice() {
            return price;
        }

        public void setSkuDetails(SkuDetails skuDetails) {
            price = skuDetails.getPrice();
        }
    }
}
