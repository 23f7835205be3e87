/*
 * A test activity that hosts one fragment, set beforehand in the static tab field. It answers
 * ComponentLookup's request for an activity component with one whose appComponent is the
 * application's component. A test sets tab and then builds this activity. signIn logs in through
 * the app's auth repository and stores the access token and legacy user id in the shared
 * preferences data source.
 */
package testing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.MmUserAccountDetails;
import com.welmeren.presentation.main.MainActivityComponent;

import dependencies.AppDependencies;
import di.ComponentLookup;

/**
 * Plays MainActivity's part for a tab fragment, without MainActivity's own tabs: it shows the
 * fragment (a recreated host keeps the restored one) and gives it a MainActivityComponent built from the application component.
 */
public class MainHost extends AppCompatActivity implements ComponentLookup.HasActivityComponent {
    /**
     * Must be set before the activity is created. It is added only on the first creation, so one
     * fragment instance serves one host.
     */
    public static Fragment tab;

    private final MainActivityComponent component = new MainActivityComponent() {
        @Override
        public AppDependencies appComponent() {
            return SSApplication.getAppComponent(MainHost.this);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // commitNow adds the fragment synchronously, so its views exist as soon as onCreate
        // returns.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    }

    @Override
    public Object getActivityComponent() {
        return component;
    }

    /** Signs in on the server as the sign-in screen does, keeping the session the app sends. */
    public static void signIn(AppDependencies app, String email, String password) {
        // blockingFirst waits on the calling thread for the first emission. It throws if the login
        // fails or the stream completes without emitting.
        MmUserAccountDetails details = app.authRepository().loginLegacy(email, password).blockingFirst();
        app.sharedPrefDataSource().setAccessToken(details.getLoginResponse().getAccessToken());
        app.sharedPrefDataSource().setUserId(details.getMmUser().legacyUserId);
    }
}
