package integrations;

/**
 * Stand-in for the consent-management platform's manager (the CMP that the main screen shows at
 * start-up), whose SDK is not served here. No CMP runs, so it reports itself disabled and has no
 * preferences screen to show; the settings menu then offers Sourcepoint's privacy manager when the
 * settings switch Sourcepoint on.
 */
public class CmpManager {
    public boolean isDisabled() {
        return true;
    }

    public void showPreferences() {
    }
}
