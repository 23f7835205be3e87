/*
 * Supplies the base application class with its build flavor, environment and locale values. Each
 * value is read from app resources at call time rather than stored.
 */
package com.welmeren;

import android.content.Context;

import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;

/**
 * The app's Application, named in the manifest. Its build values come from the resources.
 */
public class StreamApplication extends SSApplication {

    @Override
    public String getBuildFlavor() {
        return getString(R.string.build_flavor);
    }

    @Override
    public String getEnvironment() {
        return getString(R.string.environment);
    }

    /**
     * Reads through the context that is passed in rather than this application, so a context with
     * a different configuration can yield a different locale.
     */
    @Override
    public String getDefaultLocale(Context context) {
        return context.getString(R.string.default_locale);
    }

    @Override
    public String[] getSupportedLocales(Context context) {
        return context.getResources().getStringArray(R.array.supported_locales);
    }
}
