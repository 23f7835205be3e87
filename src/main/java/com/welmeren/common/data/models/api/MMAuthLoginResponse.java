/*
 * Carries the sign-in service's login answer as immutable values, set once by the constructor.
 * These are the app's access and refresh tokens, a second pair of fanscore tokens, and the expiry
 * as both a duration and a timestamp string. When login fails, the answer holds the field errors
 * and a message instead. Any field may be null.
 */
package com.welmeren.common.data.models.api;

import java.util.Map;

/**
 * The sign-in service's answer to a login: the tokens, or the errors per field.
 */
public class MMAuthLoginResponse {
    private final String accessToken;
    private final String refreshToken;
    private final String fanscoreAccessToken;
    private final String fanscoreRefreshToken;
    /**
     * Boxed, so an absent expiry is null rather than zero.
     */
    private final Long expiresIn;
    private final String tokenExpiresAt;
    private final String userHash;
    private final String tokenType;
    private final String type;
    /**
     * Keyed by form field name, each entry holding that field's FieldError.
     */
    private final Map<String, FieldError> errors;
    private final String message;

    /**
     * The parameters follow the field order. Swapping two adjacent Strings still compiles, so
     * calls must follow the order exactly.
     */
    public MMAuthLoginResponse(String accessToken, String refreshToken, String fanscoreAccessToken, String fanscoreRefreshToken, Long expiresIn, String tokenExpiresAt, String userHash, String tokenType, String type, Map<String, FieldError> errors, String message) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.fanscoreAccessToken = fanscoreAccessToken;
        this.fanscoreRefreshToken = fanscoreRefreshToken;
        this.expiresIn = expiresIn;
        this.tokenExpiresAt = tokenExpiresAt;
        this.userHash = userHash;
        this.tokenType = tokenType;
        this.type = type;
        this.errors = errors;
        this.message = message;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getFanscoreAccessToken() {
        return fanscoreAccessToken;
    }

    public String getFanscoreRefreshToken() {
        return fanscoreRefreshToken;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public String getTokenExpiresAt() {
        return tokenExpiresAt;
    }

    public String getUserHash() {
        return userHash;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getType() {
        return type;
    }

    public Map<String, FieldError> getErrors() {
        return errors;
    }

    public String getMessage() {
        return message;
    }
}
