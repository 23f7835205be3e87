/*
 * Holds the Listener a screen implements. getAppStoreUrl defaults to null, so implementers may
 * leave it out and callers must handle null.
 */
package session;

/**
 * Links the app session to the screens that may send the user to the store.
 */
public final class SessionBridge {
    private SessionBridge() {
    }

    public interface Listener {
        /**
         * The store page of this app, where a listener knows it.
         */
        default String getAppStoreUrl() {
            return null;
        }
    }
}
