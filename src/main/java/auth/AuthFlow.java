/*
 * Pairs each flow's key with a sign-in method that starts as a default and can be replaced at run
 * time.
 */
package auth;

/**
 * The app's auth flows and the method each one signs in with.
 */
public enum AuthFlow {
    LOGIN("login", AuthMethod.MM_AUTH_V3_WEBVIEW);

    private final String key;
    /**
     * Mutable and shared by every user of the constant, so setAuthMethod changes it for the whole
     * process.
     */
    private AuthMethod authMethod;

    AuthFlow(String key, AuthMethod authMethod) {
        this.key = key;
        this.authMethod = authMethod;
    }

    public String getKey() {
        return key;
    }

    public AuthMethod getAuthMethod() {
        return authMethod;
    }

    /**
     * Set from the settings once they are loaded.
     */
    public void setAuthMethod(AuthMethod authMethod) {
        this.authMethod = authMethod;
    }
}
