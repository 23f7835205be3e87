/*
 * Every public tracking method builds a Bundle and passes it through log. log adds the user id,
 * advertising id and purchase count, then hands the event to Firebase Analytics. The advertising
 * id and purchase count are fields set by setAdvertisingId and by setPurchases or trackPurchases,
 * so they tag every event sent after those calls. The user id is read from shared preferences at
 * each event.
 */
package analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welmeren.common.data.models.api.models.AnalyticsV2;

import java.util.List;
import java.util.Map;

import config.ClientConfig;
import datasource.SharedPrefDataSource;

/**
 * Sends the app's analytics events to Firebase Analytics, tagged with the user and device.
 */
public class AnalyticsManager {
    private final Application application;
    private final SharedPrefDataSource sharedPrefDataSource;
    private final FirebaseAnalytics firebaseAnalytics;
    /**
     * Null until setAdvertisingId is called; until then log sends a null string value.
     */
    private String advertisingId;
    /**
     * Zero until setPurchases or trackPurchases runs.
     */
    private int purchaseCount;

    public AnalyticsManager(Application application, SharedPrefDataSource sharedPrefDataSource) {
        this.application = application;
        this.sharedPrefDataSource = sharedPrefDataSource;
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    /**
     * Receives the analytics events that the API attaches to content.
     */
    public interface Listener {
        void onAnalyticsEvent(AnalyticsV2 analyticsV2);
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setPurchases(List<?> purchases) {
        // Only the size is kept; a null list throws NullPointerException here.
        purchaseCount = purchases.size();
    }

    private void log(String name, Bundle params) {
        // These three keys are put after the caller's params, so a caller param with the same name
        // is overwritten. For example, an AnalyticsV2 param named user_id is replaced by the
        // stored user id.
        params.putString("user_id", sharedPrefDataSource.getUserId());
        params.putString("advertising_id", advertisingId);
        params.putInt("purchases", purchaseCount);
        firebaseAnalytics.logEvent(name, params);
    }

    public void sendEvent(AnalyticsV2 analyticsV2) {
        Bundle params = new Bundle();
        // With a null param map, the event goes out with only the three keys that log adds.
        if (analyticsV2.getParams() != null) {
            for (Map.Entry<String, String> param : analyticsV2.getParams().entrySet()) params.putString(param.getKey(), param.getValue());
        }
        log(analyticsV2.getEvent(), params);
    }

    public void trackEvent(String category, String action) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        log("event", params);
    }

    public void trackScreen(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("category", category);
        params.putString("action", action);
        params.putString("label", label);
        log("screen_view", params);
    }

    public void trackAnalyticsCode(int analyticsCode) {
        Bundle params = new Bundle();
        params.putInt("code", analyticsCode);
        log("analytics_code", params);
    }

    public void trackBreadcrumbs(String name, List<?> breadcrumbs) {
        Bundle params = new Bundle();
        // String.valueOf uses the list's toString, and a null list becomes the text null.
        params.putString("breadcrumbs", String.valueOf(breadcrumbs));
        log(name, params);
    }

    /**
     * Nothing is held back here: each event goes to the SDK as it is tracked.
     */
    public void flush() {
    }

    public void trackLogin() {
        log("login", new Bundle());
    }

    public void trackRegister(String appVersion) {
        Bundle params = new Bundle();
        params.putString("app_version", appVersion);
        log("sign_up", params);
    }

    /**
     * A finished web checkout.
     */
    public void track(ClientConfig clientConfig) {
        Bundle params = new Bundle();
        params.putString("plan", clientConfig.getPlanId());
        log("checkout", params);
    }

    public void trackPurchases(List<?> purchases) {
        // The count is updated first, so this purchase event already carries it; a two-item list
        // sends purchases 2.
        setPurchases(purchases);
        log("purchase", new Bundle());
    }

    public void trackScreen(String category, String action) {
        // A null label is stored under the label key.
        trackScreen(category, action, null);
    }

    /**
     * Shared by the three click methods, which differ only in the event name.
     */
    private void trackClick(String name, String id, String title, String type) {
        Bundle params = new Bundle();
        params.putString("id", id);
        params.putString("title", title);
        params.putString("type", type);
        log(name, params);
    }

    public void trackCarouselClick(String id, String title, String type) {
        trackClick("carousel_click", id, title, type);
    }

    public void trackContentClick(String id, String title, String type) {
        trackClick("content_click", id, title, type);
    }

    public void trackItemClick(String id, String title, String type) {
        trackClick("item_click", id, title, type);
    }

    /**
     * The app was opened by a link: the activity's intent holds it.
     */
    public void onDeepLink(Activity activity) {
        Bundle params = new Bundle();
        // getDataString returns null when the intent carries no data, and that null is sent.
        params.putString("link", activity.getIntent().getDataString());
        log("deep_link", params);
    }

    /**
     * The user's consent changed; events from now on carry the new consent string.
     */
    public void onConsentUpdated() {
        Bundle params = new Bundle();
        // The consent string is read when this method is called and goes in this event's params.
        params.putString("consent", sharedPrefDataSource.getConsentString());
        log("consent_updated", params);
    }
}
