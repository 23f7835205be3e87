package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad sizes (the standard banner only).
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    /**
     * Carries no width or height, unlike the SDK's sizes.
     */
    private AdSize() {
    }
}
