/*
 * Splits the tag on an underscore or hyphen into language and optional country. It copies the
 * context's current configuration with that locale and returns a new configuration context. The
 * given context itself is left unchanged.
 */
package localization;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives contexts whose resources use a chosen locale, written as "en" or "en_GB".
 */
public final class LocaleHelper {
    private LocaleHelper() {
    }

    public static Context wrap(Context context, String language) {
        String[] parts = language.split("[_-]");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
