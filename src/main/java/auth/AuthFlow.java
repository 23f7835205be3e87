package auth;

/**
 * The app's auth flows and the method each one signs in with.
 */
public enum AuthFlow {
    LOGIN("login", AuthMethod.MM_AUTH_V3);

    private final String key;
    private final AuthMethod authMethod;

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
}
