/*
 * Builds one Sourcepoint consent library from the stored settings, with a callback that writes
 * each consent string into SharedPrefDataSource. showPrivacyManager and refresh drive that
 * library, and deleteData wipes Sourcepoint's device data and the app's copy. release disposes the
 * library.
 */
package integrations;

import android.app.Activity;

import com.sourcepoint.cmplibrary.SpConsentLib;
import com.welmeren.common.data.models.api.models.SourcepointSetting;

import datasource.SharedPrefDataSource;

/**
 * The app's side of Sourcepoint consent, for one screen: it shows Sourcepoint's privacy manager,
 * keeps the consent the user gives as the app's consent string, and deletes the consent data kept
 * on the device. Release it when the screen goes to the background.
 */
public class SourcepointManager {
    private final SharedPrefDataSource sharedPrefDataSource;
    private final Activity activity;
    private final String privacyManagerId;
    private final SpConsentLib consentLib;

    public SourcepointManager(SharedPrefDataSource sharedPrefDataSource, Boolean tv, Activity activity) {
        this.sharedPrefDataSource = sharedPrefDataSource;
        this.activity = activity;
        SourcepointSetting setting = ConsentHelper.getSourcepointSetting(sharedPrefDataSource);
        // With no settings stored, a default SourcepointSetting is used, so none of the getters
        // below run on null.
        if (setting == null) setting = new SourcepointSetting();
        // The privacy manager id is chosen once and kept in a final field, so a change of setting
        // or platform needs a new manager.
        privacyManagerId = ConsentHelper.getPrivacyManagerId(setting, tv);
        // The method reference passes every consent string the library produces to
        // setConsentString. deleteData later sets that same value to null.
        consentLib = SpConsentLib.makeConsentLib(setting.getAccountId(), setting.getPropertyName(), activity,
                sharedPrefDataSource::setConsentString);
    }

    /** Shows the privacy manager, where the user reviews and changes their consent. */
    public void showPrivacyManager() {
        consentLib.loadPrivacyManager(privacyManagerId);
    }

    /** Asks Sourcepoint for this user's consent again (the consent message when it needs one). */
    public void refresh(String userId) {
        consentLib.loadMessage(userId);
    }

    /** Deletes the consent data kept on the device: Sourcepoint's and the app's consent string. */
    public void deleteData() {
        SpConsentLib.clearAllData(activity);
        sharedPrefDataSource.setConsentString(null);
    }

    public void release() {
        consentLib.dispose();
    }
}
