package app.di;

import android.content.Context;

import bd.b_2;

import ce.a_2;

/**
 * Supplies AppModule.getDeviceId for the injected Context, which returns the application's default
 * locale for that context.
 */
public final class ContextStringFactory implements a_2 {
    private final AppModule appModule;
    private final a_2 contextProvider;

    public ContextStringFactory(AppModule appModule, a_2 contextProvider) {
        this.appModule = appModule;
        this.contextProvider = contextProvider;
    }

    public static ContextStringFactory create(AppModule appModule, a_2 contextProvider) {
        return new ContextStringFactory(appModule, contextProvider);
    }

    public static String provideContextString(AppModule appModule, Context context) {
        return (String) b_2.d(appModule.getDeviceId(context));
    }

    @Override
    public String get() {
        // The Context provider is asked again on each call, so the string reflects the locale at
        // that moment.
        return provideContextString(this.appModule, (Context) this.contextProvider.get());
    }
}
