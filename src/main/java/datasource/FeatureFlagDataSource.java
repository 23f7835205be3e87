/*
 * Exposes each feature flag of the stored settings through its own getter, and every getter goes
 * through flags(). flags() reads the settings through AccountDataSource on every call. When no
 * settings are saved, or they carry no flags, a default FeatureFlags stands in, so no getter has
 * to check for null.
 */
package datasource;

import com.welmeren.common.data.models.api.models.FeatureFlags;

import java.util.List;

/**
 * Answers which features the current settings switch on. Before settings are loaded every
 * feature is off.
 */
public class FeatureFlagDataSource {
    /**
     * The source of the settings. Nothing is cached here, so a settings save is seen by the very
     * next getter.
     */
    private final AccountDataSource accountDataSource;

    public FeatureFlagDataSource(AccountDataSource accountDataSource) {
        this.accountDataSource = accountDataSource;
    }

    /**
     * Each call re-reads and re-parses the stored settings. Two getters called in a row can
     * therefore see different flags if the settings are saved between them.
     */
    private FeatureFlags flags() {
        FeatureFlags flags = accountDataSource.getFeatureFlags();
        return flags != null ? flags : new FeatureFlags();
    }

    public boolean isIapV3Enabled() {
        return flags().getIapV3Enabled();
    }

    public boolean isPlansEnabled() {
        // Reads the same flag as AccountDataSource.isSubscriptionEnabled, but a missing flags
        // object is replaced by a default one rather than treated as off here.
        return flags().getPlansEnabled();
    }

    public boolean isAllPlansEnabled() {
        return flags().getAllPlansEnabled();
    }

    public boolean isLoginEnabled() {
        return flags().getLoginEnabled();
    }

    public boolean isMmAuthEnabled() {
        return flags().getMmAuthEnabled();
    }

    public boolean isLoginRequired() {
        return flags().getLoginRequired();
    }

    public boolean isLoginErrorBlocking() {
        return flags().getLoginErrorBlocking();
    }

    public boolean shouldLogoutOnError() {
        return flags().getLogoutOnError();
    }

    public boolean isWatchlistEnabled() {
        return flags().getWatchlistEnabled();
    }

    public boolean isTvodEnabled() {
        return flags().getTvodEnabled();
    }

    public boolean isPaywallEnabled() {
        return flags().getPaywallEnabled();
    }

    public boolean isCurrentFeatureEnabled() {
        return flags().getCurrentFeatureEnabled();
    }

    public boolean isRentalsV3Enabled() {
        return flags().getRentalsV3Enabled();
    }

    public boolean isEntitledByDefault() {
        return flags().getEntitledByDefault();
    }

    public boolean isExternalPlayerEnabled() {
        return flags().getExternalPlayerEnabled();
    }

    public boolean isNewPlanFlowEnabled() {
        return flags().getNewPlanFlowEnabled();
    }

    public boolean isLegacyAuthEnabled() {
        return flags().getLegacyAuthEnabled();
    }

    public boolean isWebviewPickPlanEnabled() {
        return flags().getWebviewPickPlanEnabled();
    }

    public boolean isUpsellPlanEnabled() {
        return flags().getUpsellPlanEnabled();
    }

    public boolean isNewPlansEnabled() {
        return flags().getNewPlansEnabled();
    }

    public boolean isCastEnabled() {
        return flags().getCastEnabled();
    }

    public boolean isChildLockEnabled() {
        return flags().getChildLockEnabled();
    }

    public boolean isNewLiveEnabled() {
        return flags().getNewLiveEnabled();
    }

    public boolean isDownloadsEnabled() {
        return flags().getDownloadsEnabled();
    }

    public boolean isMyVideosEnabled() {
        return flags().getMyVideosEnabled();
    }

    public boolean isRentalsEnabled() {
        return flags().getRentalsEnabled();
    }

    public boolean isAuthEnabled() {
        return flags().getAuthEnabled();
    }

    public boolean isZendeskEnabled() {
        return flags().getZendeskEnabled();
    }

    public boolean isReferAFriendEnabled() {
        return flags().getReferAFriendEnabled();
    }

    public List<String> getContentRestrictions() {
        // Comes straight from the flags object, so with no saved settings it is whatever a default
        // FeatureFlags holds.
        return flags().getContentRestrictions();
    }
}
