/*
 * Classifies the sign-in methods and keeps two process-wide sets of flow keys, one for enabled
 * flows and one for completed flows. The synchronized static methods guard both sets with the enum
 * class's lock.
 */
package auth;

import java.util.HashSet;
import java.util.Set;

/**
 * The ways a user can sign in, and which auth flows (by key) are switched on and completed in
 * this process.
 */
public enum AuthMethod {
    MM_AUTH_V3_WEBVIEW,
    MM_AUTH_V3,
    MM_AUTH_WEBVIEW,
    MM_AUTH,
    EMAIL;

    /**
     * Static, so the sets last as long as the process and start empty again after a restart.
     */
    private static final Set<String> enabledFlows = new HashSet<>();
    private static final Set<String> completedFlows = new HashSet<>();

    /**
     * True for the methods that sign in through web pages.
     */
    public static boolean isWebview(AuthMethod method) {
        return method == MM_AUTH_WEBVIEW || method == MM_AUTH_V3_WEBVIEW;
    }

    /**
     * True for the MM auth v3 methods, whose signed-in users manage their account in the app's
     * own account screens.
     */
    public static boolean isFrictionless(AuthMethod method) {
        return method == MM_AUTH_V3 || method == MM_AUTH_V3_WEBVIEW;
    }

    public static synchronized boolean isEnabled(String flowKey) {
        return enabledFlows.contains(flowKey);
    }

    public static synchronized void setEnabled(String flowKey, boolean enabled) {
        // Adding a key twice or removing a key that is absent changes nothing, because these are
        // sets.
        if (enabled) enabledFlows.add(flowKey); else enabledFlows.remove(flowKey);
    }

    public static synchronized boolean isCompleted(String flowKey) {
        return completedFlows.contains(flowKey);
    }

    public static synchronized void setCompleted(String flowKey, boolean completed) {
        if (completed) completedFlows.add(flowKey); else completedFlows.remove(flowKey);
    }
}
