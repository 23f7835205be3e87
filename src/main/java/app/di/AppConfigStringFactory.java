package app.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies the value of AppModule.getBuildFlavor, which is the application's build flavor.
 */
public final class AppConfigStringFactory implements Provider {
    private final AppModule appModule;

    public AppConfigStringFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public static AppConfigStringFactory create(AppModule appModule) {
        return new AppConfigStringFactory(appModule);
    }

    public static String provideBuildFlavor(AppModule appModule) {
        // The value passes through Preconditions.checkNotNullFromProvides before the String cast.
        return (String) Preconditions.checkNotNullFromProvides(appModule.getBuildFlavor());
    }

    @Override
    public String get() {
        return provideBuildFlavor(this.appModule);
    }
}
