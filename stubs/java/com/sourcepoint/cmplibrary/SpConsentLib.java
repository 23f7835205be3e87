package com.sourcepoint.cmplibrary;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for Sourcepoint's consent library (cmplibrary), which is not served here. No Sourcepoint
 * account can be reached, so no consent message or privacy manager is shown: each load reports the
 * consent kept on the device (none unless given before) to the client as ready.
 */
public final class SpConsentLib {
    /** Receives the user's consent once it is known. */
    public interface SpClient {
        void onConsentReady(String consent);
    }

    private static final String PREFERENCES = "sp_consent";
    private static final String CONSENT = "consent";

    private Activity activity;
    private SpClient client;

    private SpConsentLib(Activity activity, SpClient client) {
        this.activity = activity;
        this.client = client;
    }

    /**
     * The account ID and property name are ignored, as is authId in loadMessage; the library uses
     * them to reach Sourcepoint and tie consent to a signed-in user.
     */
    public static SpConsentLib makeConsentLib(int accountId, String propertyName, Activity activity, SpClient client) {
        return new SpConsentLib(activity, client);
    }

    public void loadMessage(String authId) {
        reportConsent();
    }

    public void loadPrivacyManager(String privacyManagerId) {
        reportConsent();
    }

    /** Drops the activity and the client; the library does nothing afterwards. */
    public void dispose() {
        activity = null;
        client = null;
    }

    /** Deletes the consent data the library keeps on the device. */
    public static void clearAllData(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().apply();
    }

    private void reportConsent() {
        if (activity == null || client == null) return;
        client.onConsentReady(activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(CONSENT, null));
    }
}
