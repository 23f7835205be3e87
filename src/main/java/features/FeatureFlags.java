/*
 * Gives fixed answers for this build; isNewAuthFlowEnabled always returns true.
 */
package features;

/**
 * Build-time switches of the app.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /**
     * This build ships the config-driven sign-in screens.
     */
    public static boolean isNewAuthFlowEnabled() {
        return true;
    }
}
