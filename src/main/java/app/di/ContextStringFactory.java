/*
 * get() takes a Context from contextProvider on every call, so the locale string is recomputed
 * each time rather than cached. The static provideContextString makes the module call and applies
 * the null check.
 */
package app.di;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AppModule.getDefaultLocale for the injected Context, which returns the application's default
 * locale for that context.
 */
public final class ContextStringFactory implements Provider {
    private final AppModule appModule;
    private final Provider contextProvider;

    public ContextStringFactory(AppModule appModule, Provider contextProvider) {
        this.appModule = appModule;
        this.contextProvider = contextProvider;
    }

    public static ContextStringFactory create(AppModule appModule, Provider contextProvider) {
        return new ContextStringFactory(appModule, contextProvider);
    }

    public static String provideContextString(AppModule appModule, Context context) {
        // A null locale from the module throws NullPointerException here instead of reaching the
        // injected String.
        return (String) Preconditions.checkNotNullFromProvides(appModule.getDefaultLocale(context));
    }

    @Override
    public String get() {
        return provideContextString(this.appModule, (Context) this.contextProvider.get());
    }
}
