/*
 * Plants Timber's debug tree once. The count check keeps repeated start calls from adding a second
 * tree, which would print every log twice.
 */
package startup;

import android.app.Application;

import timber.log.Timber;

/**
 * First step of the application start: logging, so that the steps after it can report.
 */
public final class Bootstrap {
    private Bootstrap() {
    }

    public static void start(Application application) {
        if (Timber.treeCount() == 0) Timber.plant(new Timber.DebugTree());
    }
}
