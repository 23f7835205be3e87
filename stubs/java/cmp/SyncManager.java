package cmp;

import android.content.Context;

import datasource.SharedPrefDataSource;

/**
 * Stand-in for the consent platform SDK's consent sync, which is not served here: it keeps the
 * last consent string it was given, with no service to send it to.
 */
public class SyncManager {
    private final SharedPrefDataSource preferences;
    private String consentString;
    private boolean released;

    public SyncManager(SharedPrefDataSource preferences, boolean debug, Context context) {
        this.preferences = preferences;
    }

    public void update(String consentString) {
        if (!released) this.consentString = consentString;
    }

    public void release() {
        released = true;
    }
}
