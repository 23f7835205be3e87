/*
 * Public mutable fields; expiresIn is boxed, so it may be null.
 */
package com.welmeren.common.data.models.mmauth;

/**
 * Tokens that a web sign-in step hands back.
 */
public class MmAuthToken {
    public String accessToken;
    public String refreshToken;
    public Long expiresIn;
    public String tokenType;
}
