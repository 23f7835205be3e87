package subscription;

import com.welmeren.common.data.models.api.NewIap;

import java.util.ArrayList;
import java.util.List;

import app.tiles.ResourceProvider;
import plans.Result;

/**
 * A pack on sale.
 */
public class PackSubscriptionItem extends Result {
    private final PackDetails details;

    public PackSubscriptionItem(PackDetails details) {
        this.details = details;
    }

    public static List<PackSubscriptionItem> fromIaps(List<NewIap> iaps, ResourceProvider resourceProvider) {
        List<PackSubscriptionItem> items = new ArrayList<>();
        if (iaps != null) {
            for (NewIap iap : iaps) {
                if (iap != null) items.add(new PackSubscriptionItem(new PackDetails(iap)));
            }
        }
        return items;
    }

    @Override
    public PackDetails getDetails() {
        return details;
    }
}
