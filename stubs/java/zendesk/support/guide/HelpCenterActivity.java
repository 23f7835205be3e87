package zendesk.support.guide;

import android.content.Context;

/**
 * Stand-in for the Zendesk Support SDK's help centre screen, which is not served here. There is no
 * Zendesk account to show articles from, so showing it opens nothing.
 */
public final class HelpCenterActivity {
    /**
     * Not an Activity, unlike the SDK's HelpCenterActivity, so it cannot be started or declared in
     * a manifest.
     */
    private HelpCenterActivity() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public void show(Context context) {
        }
    }
}
