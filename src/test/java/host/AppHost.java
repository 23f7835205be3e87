/*
 * Runs the app once under Robolectric against a StubServer and prints to standard output the texts
 * each screen shows. The server starts before any test runs and its URL goes into the api.base.url
 * system property; the server closes after the class finishes. run starts at StartUpActivity and
 * follows each screen it hands on to. If the permission screen comes, it declines. It then pumps
 * the main looper for a while and prints the last screen and any dialog over it. The output is a
 * walk-through with no assertions, so the test fails only when a call throws.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tnmarketing.craftsy.R;
import com.welmeren.common.SSApplication;
import com.welmeren.presentation.permissions.PermissionsRequestActivity;
import com.welmeren.presentation.startup.StartUpActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/**
 * Plays the device's part for README's start command: starts the stand-in server, lets
 * Robolectric start the app's own Application against it, and prints what the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    /**
     * Static because the BeforeClass and AfterClass hooks that set and close it must be static.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
        System.setProperty("api.base.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    /**
     * Walks the view tree depth first and prints the text of each visible, non-empty TextView,
     * indented by two spaces. A view that is not VISIBLE stops the walk, so its whole subtree is
     * skipped. Buttons are TextViews as well, so their labels print too.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    @Test
    public void run() throws Exception {
        // This cast fails unless the manifest's application class is SSApplication or a subclass
        // of it.
        SSApplication app = (SSApplication) RuntimeEnvironment.getApplication();
        System.out.println("Application " + app.getClass().getName() + " started against " + server.url());
        System.out.println("  device id: " + app.preferences.getDeviceId());
        System.out.println("  locale: " + app.getResources().getConfiguration().getLocales().get(0));
        Activity screen = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        show(screen);
        // Allows up to 200 steps of 25 ms each, which is about five seconds, for the startup
        // screen to launch the next one.
        screen = handOn(screen, 200);
        if (screen instanceof PermissionsRequestActivity) {
            show(screen);
            TextView decline = screen.findViewById(R.id.permission_request_decline);
            System.out.println("The user taps \"" + decline.getText() + "\"");
            decline.performClick();
            // With 0 steps the wait loop never runs, so only an intent that the tap has already
            // queued is taken.
            screen = handOn(screen, 0);
        }
        // Neither startup nor the permission screen launched anything, so there is no later screen
        // to print.
        if (screen == null) return;
        // Runs 80 rounds of idling with 25 ms sleeps, about two seconds in all. This gives work on
        // other threads time to post its results to the main thread before the final screen is
        // printed.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        show(screen);
        // getLatestDialog may return a dialog that was already dismissed, so isShowing decides
        // whether it is printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("and over it a dialog that shows:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    private static void show(Activity screen) {
        System.out.println(screen.getClass().getSimpleName() + " shows:");
        printTexts(screen.getWindow().getDecorView());
    }

    /** Waits up to that many steps for the screen to hand on, and starts the next screen (null for none). */
    private static Activity handOn(Activity screen, int steps) throws Exception {
        // peekNextStartedActivity leaves the intent in the queue, so the loop can test for it
        // without taking it. The loop stops as soon as one is waiting.
        for (int i = 0; i < steps && shadowOf(screen.getApplication()).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // getNextStartedActivity takes the intent off the queue, so a later call to handOn sees
        // only screens started after this one.
        Intent next = shadowOf(screen.getApplication()).getNextStartedActivity();
        System.out.println("and hands on to " + (next == null ? "nothing" : next.getComponent().getClassName()));
        if (next == null) return null;
        // The next screen is built from the intent's component class name and is given the intent
        // itself, so its extras reach it. asSubclass throws if the class is not an Activity.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }
}
