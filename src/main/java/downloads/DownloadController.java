/*
 * Caches one boolean from SharedPrefDataSource. The constructor reads it at once,
 * onSettingsChanged reads it again, and isWifiOnly returns the copy without touching storage.
 */
package downloads;

import datasource.SharedPrefDataSource;

/**
 * Keeps the downloads' network rule from the user's download settings: whether downloads wait for
 * Wi-Fi or may use mobile data. It reads the stored settings when it is made and each time they
 * change.
 */
public class DownloadController {
    private final SharedPrefDataSource settings;
    private boolean wifiOnly;

    public DownloadController(SharedPrefDataSource settings) {
        this.settings = settings;
        onSettingsChanged();
    }

    /** Call after a download setting has been stored. */
    public void onSettingsChanged() {
        // Until this runs after a change, isWifiOnly keeps returning the old value.
        wifiOnly = settings.isDownloadOverWifiOnly();
    }

    /** Whether downloads wait for Wi-Fi (an unmetered network) rather than use mobile data. */
    public boolean isWifiOnly() {
        return wifiOnly;
    }
}
