/*
 * Holds the server's feature switches as private fields read through getters, with no setters and
 * no logic of its own; each getter returns its field exactly as stored. All but one flag are
 * primitive booleans, and Java's default value for those is what makes a missing flag read false.
 */
package com.welmeren.common.data.models.api.models;

import java.util.List;

/**
 * The features that the settings switch on; a flag the server leaves out is off.
 */
public class FeatureFlags {
    /**
     * Each primitive flag has only two states, so a flag that is off and a flag that was left out
     * look the same to callers.
     */
    private boolean iapV3Enabled;
    private boolean plansEnabled;
    private boolean allPlansEnabled;
    private boolean loginEnabled;
    private boolean mmAuthEnabled;
    private boolean loginRequired;
    private boolean loginErrorBlocking;
    private boolean logoutOnError;
    private boolean watchlistEnabled;
    private boolean tvodEnabled;
    private boolean paywallEnabled;
    private boolean currentFeatureEnabled;
    private boolean rentalsV3Enabled;
    private boolean entitledByDefault;
    private boolean externalPlayerEnabled;
    private boolean newPlanFlowEnabled;
    private boolean legacyAuthEnabled;
    private boolean webviewPickPlanEnabled;
    private boolean upsellPlanEnabled;
    private boolean newPlansEnabled;
    private boolean castEnabled;
    private boolean childLockEnabled;
    private boolean newLiveEnabled;
    private boolean downloadsEnabled;
    private boolean myVideosEnabled;
    private boolean rentalsEnabled;
    private boolean authEnabled;
    private boolean zendeskEnabled;
    private boolean referAFriendEnabled;
    /**
     * Boxed, unlike the other flags: a missing value stays null, so callers can tell it apart from
     * an explicit false.
     */
    private Boolean playNextEnabled;
    /**
     * Null when the server sends no list, not an empty list.
     */
    private List<String> contentRestrictions;

    /**
     * The getters use the get prefix even for booleans, so Kotlin reads them as properties named
     * after the fields, e.g. iapV3Enabled.
     */
    public boolean getIapV3Enabled() {
        return iapV3Enabled;
    }

    public boolean getPlansEnabled() {
        return plansEnabled;
    }

    public boolean getAllPlansEnabled() {
        return allPlansEnabled;
    }

    public boolean getLoginEnabled() {
        return loginEnabled;
    }

    public boolean getMmAuthEnabled() {
        return mmAuthEnabled;
    }

    public boolean getLoginRequired() {
        return loginRequired;
    }

    public boolean getLoginErrorBlocking() {
        return loginErrorBlocking;
    }

    public boolean getLogoutOnError() {
        return logoutOnError;
    }

    public boolean getWatchlistEnabled() {
        return watchlistEnabled;
    }

    public boolean getTvodEnabled() {
        return tvodEnabled;
    }

    public boolean getPaywallEnabled() {
        return paywallEnabled;
    }

    public boolean getCurrentFeatureEnabled() {
        return currentFeatureEnabled;
    }

    public boolean getRentalsV3Enabled() {
        return rentalsV3Enabled;
    }

    public boolean getEntitledByDefault() {
        return entitledByDefault;
    }

    public boolean getExternalPlayerEnabled() {
        return externalPlayerEnabled;
    }

    public boolean getNewPlanFlowEnabled() {
        return newPlanFlowEnabled;
    }

    public boolean getLegacyAuthEnabled() {
        return legacyAuthEnabled;
    }

    public boolean getWebviewPickPlanEnabled() {
        return webviewPickPlanEnabled;
    }

    public boolean getUpsellPlanEnabled() {
        return upsellPlanEnabled;
    }

    public boolean getNewPlansEnabled() {
        return newPlansEnabled;
    }

    public boolean getCastEnabled() {
        return castEnabled;
    }

    public boolean getChildLockEnabled() {
        return childLockEnabled;
    }

    public boolean getNewLiveEnabled() {
        return newLiveEnabled;
    }

    public boolean getDownloadsEnabled() {
        return downloadsEnabled;
    }

    public boolean getMyVideosEnabled() {
        return myVideosEnabled;
    }

    public boolean getRentalsEnabled() {
        return rentalsEnabled;
    }

    public boolean getAuthEnabled() {
        return authEnabled;
    }

    public boolean getZendeskEnabled() {
        return zendeskEnabled;
    }

    public boolean getReferAFriendEnabled() {
        return referAFriendEnabled;
    }

    /**
     * Returns null when the server left the flag out; unboxing it straight into a boolean, e.g. in
     * an if, throws a NullPointerException.
     */
    public Boolean getPlayNextEnabled() {
        return playNextEnabled;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes what every
     * other reader sees.
     */
    public List<String> getContentRestrictions() {
        return contentRestrictions;
    }
}
