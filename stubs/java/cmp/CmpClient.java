package cmp;

import android.app.Activity;

import com.welmeren.common.data.models.api.models.mailonlinecmpsettings.MailOnlineCmpSetting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the consent platform SDK's client, which is not served here. There is no consent
 * web page to reach: the consent screen closes at once with the choice set by answer() (DISMISSED
 * unless set), and the SDK keeps the consent string of that choice for the process.
 */
public class CmpClient {
    private static CmpConsent choice = CmpConsent.DISMISSED;
    private static String choiceString = "";
    private static String consentString = "";

    /**
     * The choice the next consent screens end with and the consent string it gives; the consent
     * kept so far is forgotten, as on a fresh install.
     */
    public static void answer(CmpConsent consent, String givenString) {
        choice = consent;
        choiceString = givenString;
        consentString = "";
    }

    /** The IAB consent string the user last gave; empty before any. */
    public String getConsentString() {
        return consentString;
    }

    public void show(Activity activity, MailOnlineCmpSetting setting, String privacyUrl, Function1<CmpConsent, Unit> onConsent) {
        if (choice != CmpConsent.DISMISSED) consentString = choiceString;
        onConsent.invoke(choice);
    }
}
