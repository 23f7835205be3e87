package cmp;

import android.app.Activity;

import com.welmeren.common.data.models.api.models.mailonlinecmpsettings.MailOnlineCmpSetting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the consent platform SDK's client, which is not served here. There is no consent
 * web page to reach: the consent screen closes at once (DISMISSED) and no consent string is held.
 */
public class CmpClient {
    /** The IAB consent string the user gave; none here. */
    public String getConsentString() {
        return "";
    }

    public void show(Activity activity, MailOnlineCmpSetting setting, String privacyUrl, Function1<CmpConsent, Unit> onConsent) {
        onConsent.invoke(CmpConsent.DISMISSED);
    }
}
