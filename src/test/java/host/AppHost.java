package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmeren.common.SSApplication;
import com.welmeren.presentation.startup.StartUpActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

/**
 * Plays the device's part for README's start command: starts the stand-in server, lets
 * Robolectric start the app's own Application against it, and prints what the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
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
        SSApplication app = (SSApplication) RuntimeEnvironment.getApplication();
        System.out.println("Application " + app.getClass().getName() + " started against " + server.url());
        System.out.println("  device id: " + app.preferences.getDeviceId());
        System.out.println("  locale: " + app.getResources().getConfiguration().getLocales().get(0));
        Activity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        for (int i = 0; i < 200 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        System.out.println(splash.getClass().getSimpleName() + " shows:");
        printTexts(splash.getWindow().getDecorView());
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("and hands on to " + (next == null ? "nothing" : next.getComponent().getClassName()));
        if (next == null) return;
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        System.out.println(main.getClass().getSimpleName() + " shows:");
        printTexts(main.getWindow().getDecorView());
    }
}
