package analytics;

import android.app.Application;

import datasource.SharedPrefDataSource;

/**
 * Sends the app's analytics events.
 */
public class AnalyticsManager {
    private final Application application;
    private final SharedPrefDataSource sharedPrefDataSource;
    private String advertisingId;

    public AnalyticsManager(Application application, SharedPrefDataSource sharedPrefDataSource) {
        this.application = application;
        this.sharedPrefDataSource = sharedPrefDataSource;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }
}
