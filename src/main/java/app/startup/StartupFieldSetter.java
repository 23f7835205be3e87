/*
 * Static setters that write dependencies straight into the StartupPresenter fields they are named
 * after. Sharing the presenter's package lets them reach its package-private fields.
 */
package app.startup;

import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;

import app.tiles.ResourceProvider;

import data.repository.ApiService;
import data.repository.AuthRepository;

public abstract class StartupFieldSetter
{
    /**
     * No checks are made, so any value passed, null included, replaces what the presenter held
     * before.
     */
    public static void setConfigCache(StartupPresenter presenter, AccountDataSource configCache) {
        presenter.configCache = configCache;
    }

    public static void setAuthManager(StartupPresenter presenter, AuthRepository authManager) {
        presenter.authManager = authManager;
    }

    public static void setFeatureFlags(StartupPresenter presenter, FeatureFlagDataSource featureFlags) {
        presenter.featureFlags = featureFlags;
    }

    public static void setResources(StartupPresenter presenter, ResourceProvider resources) {
        presenter.resources = resources;
    }

    public static void setRepository(StartupPresenter presenter, SharedPrefDataSource repository) {
        presenter.repository = repository;
    }

    public static void setApi(StartupPresenter presenter, ApiService api) {
        presenter.api = api;
    }
}
