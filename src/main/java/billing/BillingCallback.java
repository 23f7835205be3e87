/*
 * Abstract receiver for store results: subclasses supply the SKU-details and error handlers, while
 * the purchase handler has a default that acknowledges purchases through WebviewCallbacks. A
 * subclass that overrides onPurchase without calling super skips that acknowledgement.
 */
package billing;

import com.android.billingclient.api.Purchase;
import com.android.vending.billing.IabResult;

import java.util.Map;

import webview.WebviewCallbacks;

/**
 * Receives what the store reports: the SKUs' details, the purchase of this device, and errors.
 */
public abstract class BillingCallback {
    /**
     * The map is a raw type, so its key and value types are not checked here.
     */
    public abstract void onSkuDetails(Map itemDetails);

    /**
     * Called with the device's latest purchase, or null when it has none. A purchase the store
     * has not had acknowledged yet is acknowledged here, so that it is kept.
     */
    public void onPurchase(Purchase purchase) {
        if (purchase != null && !purchase.isAcknowledged()) WebviewCallbacks.acknowledge(purchase);
    }

    public abstract void onError(IabResult error);
}
