package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's request configuration (no settings are used).
 */
public class RequestConfiguration {
    /**
     * Lacks the SDK's builder setters, such as setTestDeviceIds.
     */
    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
