package host;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmeren.common.SSApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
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
    public void run() {
        SSApplication app = (SSApplication) RuntimeEnvironment.getApplication();
        System.out.println("Application " + app.getClass().getName() + " started against " + server.url());
        System.out.println("  device id: " + app.preferences.getDeviceId());
        System.out.println("  locale: " + app.getResources().getConfiguration().getLocales().get(0));
    }
}
