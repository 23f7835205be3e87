/*
 * Reads the DSN from string resources and sets it on Sentry's options through the init callback;
 * no other option is set.
 */
package monitoring;

import android.app.Application;

import com.tnmarketing.craftsy.R;

import io.sentry.Sentry;

/**
 * Starts crash and error reporting to the DSN in the resources; an empty DSN leaves it off.
 */
public final class Monitoring {
    private Monitoring() {
    }

    public static void start(Application application) {
        String dsn = application.getString(R.string.sentry_dsn);
        Sentry.init(options -> options.setDsn(dsn));
    }
}
