/*
 * Checks what the application does when it starts and when it goes to the background. It covers
 * the device id, the pinned locale, storing the platform advertising id, and ending the analytics
 * session. IO scheduling is swapped for a trampoline so background work runs on the calling
 * thread, and the main looper is idled so posted work runs before the asserts.
 */
package com.welmeren.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SSApplicationTest {
    private SSApplication app;

    @Before
    public void setUp() {
        // Trampoline makes work on the IO scheduler run at once on the calling thread, so
        // onCreate's effects are visible when it returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = (SSApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Restores the default schedulers so the override cannot leak into other test classes.
        RxJavaPlugins.reset();
    }

    private String storedAdvertisingId() {
        // Reads the preferences file directly, which checks what was really stored rather than
        // what app.preferences reports.
        return app.getSharedPreferences("app_preferences", Context.MODE_PRIVATE).getString("advertising_id", null);
    }

    @Test
    public void bootMakesOneDeviceIdAndPinsTheDefaultLocale() {
        // Robolectric has already run onCreate once, so an id exists before the explicit call
        // below.
        String deviceId = app.preferences.getDeviceId();
        assertFalse(deviceId.isEmpty());
        app.onCreate();
        // A second onCreate must keep the first device id rather than make a new one.
        assertEquals(deviceId, app.preferences.getDeviceId());
        assertEquals(new Locale("en", "GB"), app.getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void platformAdvertisingIdIsStored() {
        Settings.Secure.putString(app.getContentResolver(), "advertising_id", "ad-1");
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ad-1", storedAdvertisingId());
    }

    @Test
    public void noAdvertisingIdLeavesTheStoredOne() {
        app.preferences.setAdvertisingId("old");
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("old", storedAdvertisingId());
    }

    @Test
    public void goingToTheBackgroundEndsTheAnalyticsSession() {
        // The platform starts the manifest's providers before the app; Robolectric leaves it to us.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // A full pause and stop with no other activity sends the process to the background.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        // The process lifecycle delays its stop event after the last activity stops, so the looper
        // is run a full second ahead.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(app.sessionHolder.getSession().getAppAnalytics().isEnded());
    }
}
