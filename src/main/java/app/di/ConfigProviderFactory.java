package app.di;

import bd.b_2;

import ce.a_2;

import datasource.ConfigDataSource;

import logging.Logger;

/**
 * Supplies a ConfigDataSource built from a Logger; the Logger provider is asked again on every
 * get().
 */
public final class ConfigProviderFactory implements a_2 {
    private final DataSourceModule module;
    private final a_2 loggerProvider;

    public ConfigProviderFactory(DataSourceModule dataSourceModule, a_2 loggerProvider) {
        this.module = dataSourceModule;
        this.loggerProvider = loggerProvider;
    }

    public static ConfigProviderFactory create(DataSourceModule dataSourceModule, a_2 loggerProvider) {
        return new ConfigProviderFactory(dataSourceModule, loggerProvider);
    }

    public static ConfigDataSource provideConfigDataSource(DataSourceModule dataSourceModule, Logger logger) {
        // The module result goes through b_2.d and is then cast to ConfigDataSource.
        return (ConfigDataSource) b_2.d(dataSourceModule.provideConfigDataSource(logger));
    }

    @Override
    public ConfigDataSource get() {
        return provideConfigDataSource(this.module, (Logger) this.loggerProvider.get());
    }
}
