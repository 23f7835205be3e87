package app.di;

import bd.b_2;

import ce.a_2;

/**
 * Abstract; its static method returns AppModule.getApiToken, which is the application's
 * environment value.
 */
public abstract class AppStringFactory implements a_2 {
    public static String provideAppValue(AppModule appModule) {
        return (String) b_2.d(appModule.getApiToken());
    }
}
