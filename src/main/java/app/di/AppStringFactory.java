package app.di;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Abstract; its static method returns AppModule.getEnvironment, which is the application's
 * environment value.
 */
public abstract class AppStringFactory implements Provider {
    public static String provideAppValue(AppModule appModule) {
        return (String) Preconditions.checkNotNullFromProvides(appModule.getEnvironment());
    }
}
