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
}
