package webview;

import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.vending.billing.IabResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import billing.BillingCallback;
import config.BillingConfig;
import timber.log.Timber;

/**
 * The app's bridge to store billing: it connects to the store, prices the SKUs it is given and
 * reports the device's purchases to one listener.
 */
public final class WebviewCallbacks {
    private static BillingClient billingClient;
    private static BillingConfig billingConfig;
    private static List<String> skus;
    private static BillingCallback listener;

    private WebviewCallbacks() {
    }

    public static void init(Context context, BillingConfig config, List<String> skuList) {
        release();
        billingConfig = config;
        skus = skuList;
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .setListener(WebviewCallbacks::onPurchasesUpdated)
                .enablePendingPurchases()
                .build();
    }

    public static void setListener(BillingCallback callback) {
        listener = callback;
    }

    /**
     * Connects to the store. The licence key and the flag belong to the former billing helper;
     * the store client needs neither, and receipts are checked by the server.
     */
    public static void start(String key, Boolean verbose) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    if (listener != null) listener.onError(new IabResult(result.getResponseCode(), result.getDebugMessage()));
                    return;
                }
                querySkuDetails();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private static void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(billingConfig.getSkuType()).build();
        billingClient.querySkuDetailsAsync(params, (result, details) -> {
            Map<String, SkuDetails> bySku = new LinkedHashMap<>();
            if (details != null) {
                for (SkuDetails skuDetails : details) bySku.put(skuDetails.getSku(), skuDetails);
            }
            if (listener != null) listener.onSkuDetails(bySku);
            billingClient.queryPurchasesAsync(billingConfig.getSkuType(), WebviewCallbacks::onPurchasesUpdated);
        });
    }

    /**
     * The store's report of the device's purchases: the latest reaches the listener, or null when
     * there is none.
     */
    public static void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (listener == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
        listener.onPurchase(purchases == null || purchases.isEmpty() ? null : purchases.get(purchases.size() - 1));
    }

    public static void acknowledge(Purchase purchase) {
        if (billingClient == null) return;
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.acknowledgePurchase(params, result -> Timber.d("Acknowledged: %s", result.getResponseCode()));
    }

    /**
     * Stops reporting to the current listener.
     */
    public static void clear() {
        listener = null;
    }

    /**
     * Disconnects from the store.
     */
    public static void release() {
        if (billingClient != null) billingClient.endConnection();
        billingClient = null;
        listener = null;
    }
}
