/*
 * Turns the server's pack list into items, each over its own PackDetails. Each item reads the
 * pack's display fields through that details object. A single boolean serves as both the selection
 * and the expansion state.
 */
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
    private boolean expanded;

    public PackSubscriptionItem(PackDetails details) {
        this.details = details;
    }

    /**
     * A null list gives an empty result and null entries are skipped. The result keeps the input's
     * order. The ResourceProvider argument is not read here.
     */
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

    public String getLogoUrl() {
        return details.iap().getLogoUrl();
    }

    public String getBackgroundUrl() {
        return details.iap().getBackgroundUrl();
    }

    public List<String> getFeatures() {
        return details.iap().getFeatures();
    }

    public String getTitle() {
        return details.iap().getTitle();
    }

    public String getSubtitle() {
        return details.iap().getSubtitle();
    }

    public boolean isSvod() {
        return details.iap().getSvod();
    }

    /**
     * Whether the pack's card shows all its features; selecting the card toggles it.
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Reads the same flag as isExpanded, so a selected pack also has its card expanded.
     */
    public boolean isSelected() {
        return expanded;
    }

    /**
     * Sets the flag rather than flipping it, so calling it twice with true leaves the card
     * expanded.
     */
    public void setSelected(boolean selected) {
        expanded = selected;
    }
}
