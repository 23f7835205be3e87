/*
 * A JUnit rule that starts a StubServer in before, puts its URL in the api.base.url system
 * property and closes the server in after. As a method-level Rule, apply skips before and after.
 * Instead it wraps each test so that, whether the test passes or fails, every activity still alive
 * is driven down to destroyed and the main looper is idled. await lets a test pump the main looper
 * until a condition holds.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import stub.StubServer;

/**
 * Runs the stand-in server for a test class (as a ClassRule, so that it is up before Robolectric
 * makes the Application) and points the app at it. As a Rule too, it ends each test's activities,
 * and with them their players and polls, so that no later test reads the calls they go on making.
 */
public class StubServerRule extends ExternalResource {
    /**
     * Null until before runs.
     */
    public StubServer server;

    @Override
    public Statement apply(Statement base, Description description) {
        // isTest is false for the class-level description, so a ClassRule gets the normal before
        // and after wrapping. For a single test, before and after are skipped and only
        // endActivities runs.
        if (!description.isTest()) return super.apply(base, description);
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                try {
                    base.evaluate();
                } finally {
                    // Placed in finally so activities are ended even when the test throws. An
                    // exception from endActivities would replace the test's own exception.
                    endActivities();
                }
            }
        };
    }

    @Override
    protected void before() throws Throwable {
        server = StubServer.start();
        System.setProperty("api.base.url", server.url());
    }

    @Override
    protected void after() {
        server.close();
    }

    /** Takes each activity that is not yet destroyed through the rest of its lifecycle. */
    private static void endActivities() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Stage stage : Stage.values()) {
            for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                // The missing breaks are on purpose. A resumed activity is paused, stopped and
                // destroyed. A started, restarted or paused one is stopped and destroyed. A
                // created or stopped one is only destroyed. Activities before onCreate or already
                // destroyed get no calls.
                switch (stage) {
                    case RESUMED:
                        instrumentation.callActivityOnPause(activity);
                    case STARTED:
                    case RESTARTED:
                    case PAUSED:
                        instrumentation.callActivityOnStop(activity);
                    case CREATED:
                    case STOPPED:
                        instrumentation.callActivityOnDestroy(activity);
                    default:
                }
            }
        }
        // Runs whatever the lifecycle calls posted to the main thread, so nothing from this test
        // runs during the next one.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds with 25 ms sleeps give the ten seconds. The condition is checked after each
        // idle, so one that already holds returns after the first idle without sleeping.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met in time");
    }
}
