/*
 * Holds the server's start-up settings as read-only fields filled by the response converter. The
 * getters come in two kinds. Some return the field as is, which is null when the settings leave it
 * out. The others substitute a default object, so callers need no null check. Those defaults are
 * built anew on each call, so two calls return different objects, and nothing done to one of them
 * is kept.
 */
package com.welmeren.common.data.models.api;

import com.welmeren.common.data.models.api.models.CompetitionSettingsUrl;
import com.welmeren.common.data.models.api.models.FeatureFlags;
import com.welmeren.common.data.models.api.models.GoogleAds;
import com.welmeren.common.data.models.api.models.HyperlinkTab;
import com.welmeren.common.data.models.api.models.RemoteSplashVideoConfig;
import com.welmeren.common.data.models.api.models.StartUpPopUp;
import com.welmeren.common.data.models.api.models.mailonlinecmpsettings.MailOnlineCmpSetting;
import com.welmeren.common.data.models.api.models.MarketingPreferences;
import com.welmeren.common.data.models.api.models.ShowFreeTagSetting;
import com.welmeren.common.data.models.api.models.ShowPadlockSetting;
import com.welmeren.common.data.models.api.models.SourcepointSetting;
import com.welmeren.common.data.models.api.models.UpdateApp;
import com.welmeren.common.data.models.api.models.UserMigration;
import com.welmeren.common.data.models.api.models.UserFlowAuthSteps;
import com.welmeren.common.data.models.api.models.UserMigrationSuccess;
import com.welmeren.common.data.models.api.models.YouboraAppAnalytics;
import com.welmeren.common.data.models.api.models.subscribe.PlansPageConfig;

/**
 * The app settings that the server sends at start-up.
 */
public class SettingsResponse {
    /**
     * A key missing from the answer leaves its field null, and the getters below decide whether
     * that null reaches callers.
     */
    private FeatureFlags featureFlags;
    private YouboraAppAnalytics youboraAppAnalytics;
    private UpdateApp updateApp;
    private UserMigration userMigration;
    private UserMigrationSuccess userMigrationSuccess;
    private UserFlowAuthSteps userFlowAuthSteps;
    private MarketingPreferences marketingPreferences;
    /**
     * Boxed, so it has three states: true, false, or null when the settings leave it out.
     */
    private Boolean accountDeletionEnabled;
    private PlansPageConfig plansPageConfig;
    private ShowPadlockSetting showPadlockSetting;
    private ShowFreeTagSetting showFreeTagSetting;
    private GoogleAds googleAds;
    private RemoteSplashVideoConfig remoteSplashVideoConfig;
    private CompetitionSettingsUrl competitionSettingsUrl;
    private HyperlinkTab hyperlinkTab;
    private MailOnlineCmpSetting mailOnlineCmpSetting;
    private StartUpPopUp startUpPopUp;
    /**
     * deepLinkPopUp shares the StartUpPopUp type with startUpPopUp, so both fall back to the same
     * default shape.
     */
    private StartUpPopUp deepLinkPopUp;
    private SourcepointSetting sourcepoint;

    /**
     * Returned as is, so callers must handle null. The same holds for every getter up to
     * getUserMigrationSuccess.
     */
    public FeatureFlags getFeatureFlags() {
        return featureFlags;
    }

    public YouboraAppAnalytics getYouboraAppAnalytics() {
        return youboraAppAnalytics;
    }

    public UpdateApp getUpdateApp() {
        return updateApp;
    }

    public UserMigration getUserMigration() {
        return userMigration;
    }

    public UserMigrationSuccess getUserMigrationSuccess() {
        return userMigrationSuccess;
    }

    /**
     * The auth dialog's first step; login first when the settings say nothing.
     */
    public UserFlowAuthSteps getUserFlowAuthSteps() {
        return userFlowAuthSteps != null ? userFlowAuthSteps : new UserFlowAuthSteps(true, false);
    }

    /**
     * Falls back to a MarketingPreferences built with a null argument, so this getter never
     * returns null.
     */
    public MarketingPreferences getMarketingPreferences() {
        return marketingPreferences != null ? marketingPreferences : new MarketingPreferences(null);
    }

    /**
     * Passes the boxed value through, so unboxing it directly throws when it is null.
     */
    public Boolean getAccountDeletionEnabled() {
        return accountDeletionEnabled;
    }

    /**
     * This getter and the padlock and free-tag getters return the field as is, null included.
     */
    public PlansPageConfig getPlansPageConfig() {
        return plansPageConfig;
    }

    public ShowPadlockSetting getShowPadlockSetting() {
        return showPadlockSetting;
    }

    public ShowFreeTagSetting getShowFreeTagSetting() {
        return showFreeTagSetting;
    }

    /** The ads settings; ads are off when the settings say nothing. */
    public GoogleAds getGoogleAds() {
        return googleAds != null ? googleAds : new GoogleAds();
    }

    /**
     * When the field is missing, returns a newly built default. The competition url, hyperlink tab
     * and CMP setting getters follow the same pattern.
     */
    public RemoteSplashVideoConfig getRemoteSplashVideoConfig() {
        return remoteSplashVideoConfig != null ? remoteSplashVideoConfig : new RemoteSplashVideoConfig();
    }

    public CompetitionSettingsUrl getCompetitionSettingsUrl() {
        return competitionSettingsUrl != null ? competitionSettingsUrl : new CompetitionSettingsUrl();
    }

    public HyperlinkTab getHyperlinkTab() {
        return hyperlinkTab != null ? hyperlinkTab : new HyperlinkTab();
    }

    public MailOnlineCmpSetting getMailOnlineCmpSetting() {
        return mailOnlineCmpSetting != null ? mailOnlineCmpSetting : new MailOnlineCmpSetting();
    }

    /** The start-up pop-up; off when the settings say nothing. */
    public StartUpPopUp getStartUpPopUp() {
        return startUpPopUp != null ? startUpPopUp : new StartUpPopUp();
    }

    /** The pop-up of subscription links; off when the settings say nothing. */
    public StartUpPopUp getDeepLinkPopUp() {
        return deepLinkPopUp != null ? deepLinkPopUp : new StartUpPopUp();
    }

    /**
     * Sourcepoint consent; null when the settings leave it out.
     */
    public SourcepointSetting getSourcepoint() {
        return sourcepoint;
    }
}
