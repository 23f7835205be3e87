/*
 * Produces a ConfigDataSource on each get() call. It takes a Logger from loggerProvider and passes
 * it to DataSourceModule.provideConfigDataSource through the static helper, which also throws on a
 * null result.
 */
package app.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import datasource.ConfigDataSource;

import logging.Logger;

public final class ConfigProviderFactory implements Provider {
    private final DataSourceModule module;
    /**
     * Must yield a Logger, because get() casts its result to that type.
     */
    private final Provider loggerProvider;

    public ConfigProviderFactory(DataSourceModule dataSourceModule, Provider loggerProvider) {
        this.module = dataSourceModule;
        this.loggerProvider = loggerProvider;
    }

    public static ConfigProviderFactory create(DataSourceModule dataSourceModule, Provider loggerProvider) {
        return new ConfigProviderFactory(dataSourceModule, loggerProvider);
    }

    public static ConfigDataSource provideConfigDataSource(DataSourceModule dataSourceModule, Logger logger) {
        // The module result goes through Preconditions.checkNotNullFromProvides and is then cast to ConfigDataSource.
        return (ConfigDataSource) Preconditions.checkNotNullFromProvides(dataSourceModule.provideConfigDataSource(logger));
    }

    @Override
    public ConfigDataSource get() {
        // No value is cached, so the module is called again on every get().
        return provideConfigDataSource(this.module, (Logger) this.loggerProvider.get());
    }
}
