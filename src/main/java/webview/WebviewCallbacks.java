/*
 * Keeps process-wide static state for two payment paths. In the store path, init builds a
 * BillingClient, setListener names the one BillingCallback, and start connects and then queries
 * SKU prices followed by owned purchases. Both those queries and the store's own updates pass
 * through onPurchasesUpdated. In the checkout path, launch opens the checkout page in an external
 * viewer, and onCheckoutResult passes its outcome to every registered WebviewCallbackListener.
 * Calls must go init, setListener, start; release ends the connection and clears the listener.
 */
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;

import billing.BillingCallback;
import config.ClientConfig;
import subscription.WebviewCallbackListener;
import config.BillingConfig;
import timber.log.Timber;

/**
 * The app's bridge to billing. Store billing: it connects to the store, prices the SKUs it is
 * given and reports the device's purchases to one listener. Web checkout: it opens the checkout
 * page for a plan and tells the registered listeners how the checkout ended.
 */
public final class WebviewCallbacks {
    private static BillingClient billingClient;
    private static BillingConfig billingConfig;
    private static List<String> skus;
    private static BillingCallback listener;
    /**
     * Registering and snapshotting lock on the class, so listeners can be added or removed from
     * any thread.
     */
    private static final List<WebviewCallbackListener> checkoutListeners = new ArrayList<>();

    private WebviewCallbacks() {
    }

    public static void init(Context context, BillingConfig config, List<String> skuList) {
        // Releasing first ends any earlier connection and clears the listener, so setListener must
        // come after init.
        release();
        billingConfig = config;
        skus = skuList;
        // Uses the application context so the client does not keep an activity alive. The store's
        // own purchase updates share onPurchasesUpdated with the query results.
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
        // Needs init first, because billingClient is null before it and after release.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A failed setup reaches the listener as an IabResult with the store's code and
                // message, and no query runs.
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

    /**
     * The purchase query starts only after the prices have been handed to the listener.
     */
    private static void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(billingConfig.getSkuType()).build();
        billingClient.querySkuDetailsAsync(params, (result, details) -> {
            // The map keeps the store's order keyed by SKU, and a repeated SKU keeps its last
            // entry. Null details still deliver an empty map.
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
        // Without a listener, or with a non-OK code, the result is dropped, so the listener hears
        // nothing on failure.
        if (listener == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
        // The last purchase in the list is reported: with three purchases the third goes out, and
        // a null or empty list reports null.
        listener.onPurchase(purchases == null || purchases.isEmpty() ? null : purchases.get(purchases.size() - 1));
    }

    public static void acknowledge(Purchase purchase) {
        // Does nothing before init or after release; the outcome is only logged.
        if (billingClient == null) return;
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.acknowledgePurchase(params, result -> Timber.d("Acknowledged: %s", result.getResponseCode()));
    }

    /**
     * Stops reporting to the current listener.
     */
    public static void clear() {
        // Unlike release, this keeps the store connection open.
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

    public static synchronized void register(WebviewCallbackListener callback) {
        // Duplicates are kept, so a listener registered twice is called twice; unregister removes
        // one occurrence.
        checkoutListeners.add(callback);
    }

    public static synchronized void unregister(WebviewCallbackListener callback) {
        checkoutListeners.remove(callback);
    }

    /**
     * Opens the web checkout of the plan. Coming back from it without a purchase counts as
     * cancelled; a purchase is reported to onCheckoutResult with the plan bought.
     */
    public static void launch(Activity activity, WebviewLaunchArgs args, int requestCode) {
        // The plan and the other launch arguments become query parameters on the checkout_url
        // resource, in this order.
        String checkoutUrl = SSApplication.getAppComponent(activity).resourceProvider().getRawString(R.string.checkout_url);
        Uri uri = Uri.parse(checkoutUrl).buildUpon()
                .appendQueryParameter("plan", args.planId)
                .appendQueryParameter("flowSource", args.flowSource)
                .appendQueryParameter("productId", args.productId)
                .appendQueryParameter("productVariant", args.productVariant)
                .appendQueryParameter("userId", args.userId)
                .build();
        Intent checkout = new Intent(Intent.ACTION_VIEW, uri);
        if (activity instanceof ComponentActivity) {
            // A one-element array lets the result callback refer to the launcher it is being
            // assigned to.
            ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
            // Registered with the registry directly under a key built from the request code, with
            // no lifecycle owner. The launcher therefore has to unregister itself, which it does
            // on its first result, and that frees the key for the next launch.
            launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("checkout_" + requestCode,
                    new ActivityResultContracts.StartActivityForResult(), result -> {
                        launcher[0].unregister();
                        // No result data, or no plan extra, counts as cancelled.
                        onCheckoutResult(result.getData() == null ? null : result.getData().getStringExtra("plan"));
                    });
            launcher[0].launch(checkout);
        } else {
            // For other activities the result goes to that activity's onActivityResult; this path
            // does not call onCheckoutResult itself.
            activity.startActivityForResult(checkout, requestCode);
        }
    }

    /**
     * How the checkout ended: a purchase of that plan, or (null) none.
     */
    public static void onCheckoutResult(String purchasedPlanId) {
        List<WebviewCallbackListener> listeners;
        synchronized (WebviewCallbacks.class) {
            // Copies under the lock and then calls out without it, so a listener can unregister
            // itself during its callback.
            listeners = new ArrayList<>(checkoutListeners);
        }
        for (WebviewCallbackListener callback : listeners) {
            // Each listener gets either onSuccess with the bought plan wrapped in a ClientConfig,
            // or onCancelled.
            if (purchasedPlanId != null) callback.onSuccess(new ClientConfig(purchasedPlanId)); else callback.onCancelled();
        }
    }
}
