/*
 * Writes services straight into LiveProgramDetailsFragment's fields through static setters, so the
 * fragment must keep those fields public. Each setter simply overwrites its field without checking
 * for null. They must run before the fragment first uses those fields.
 */
package epg;

import com.welmeren.common.presentation.player.ExternalPlayerManager;
import com.welmeren.presentation.live.LiveProgramDetailsFragment;

import app.tiles.ResourceProvider;
import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;

/**
 * Static setters for the service fields of LiveProgramDetailsFragment.
 */
public abstract class LiveProgramDetailsInjector {

    public static void setExternalPlayerManager(LiveProgramDetailsFragment fragment, ExternalPlayerManager externalPlayerManager) {
        fragment.externalPlayerManager = externalPlayerManager;
    }

    public static void setFeatureFlagDataSource(LiveProgramDetailsFragment fragment, FeatureFlagDataSource featureFlagDataSource) {
        fragment.featureFlagDataSource = featureFlagDataSource;
    }

    public static void setResourceProvider(LiveProgramDetailsFragment fragment, ResourceProvider resourceProvider) {
        fragment.resourceProvider = resourceProvider;
    }

    public static void setAccountDataSource(LiveProgramDetailsFragment fragment, AccountDataSource accountDataSource) {
        fragment.accountDataSource = accountDataSource;
    }
}
