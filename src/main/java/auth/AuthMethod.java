package auth;

/**
 * The ways a user can sign in.
 */
public enum AuthMethod {
    MM_AUTH_V3_WEBVIEW,
    MM_AUTH_V3,
    MM_AUTH_WEBVIEW,
    MM_AUTH,
    EMAIL
}
