package app.di;

import bd.b_2;

import ce.a_2;

/**
 * Supplies the value of AppModule.getBaseUrl, which is the application's build flavor.
 */
public final class AppConfigStringFactory implements a_2 {
    private final AppModule appModule;

    public AppConfigStringFactory(AppModule appModule) {
        this.appModule = appModule;
    }

    public static AppConfigStringFactory create(AppModule appModule) {
        return new AppConfigStringFactory(appModule);
    }

    public static String provideBaseUrl(AppModule appModule) {
        // The value passes through b_2.d before the String cast.
        return (String) b_2.d(appModule.getBaseUrl());
    }

    @Override
    public String get() {
        return provideBaseUrl(this.appModule);
    }
}
