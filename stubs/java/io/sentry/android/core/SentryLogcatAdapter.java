package io.sentry.android.core;

import android.util.Log;

import io.sentry.Breadcrumb;
import io.sentry.Sentry;

/**
 * Stand-in for sentry-android's logcat adapter, which is not served here: the line goes to logcat
 * and to Sentry as a breadcrumb, through the served Sentry core.
 */
public final class SentryLogcatAdapter {
    private SentryLogcatAdapter() {
    }

    public static int d(String tag, String message) {
        Breadcrumb breadcrumb = new Breadcrumb(message);
        // sentry-android uses category "Logcat" and DEBUG level; here no level is set and the tag
        // is the category.
        breadcrumb.setCategory(tag);
        Sentry.addBreadcrumb(breadcrumb);
        return Log.d(tag, message);
    }
}
