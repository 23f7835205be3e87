package testing;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.welmeren.common.SSApplication;
import com.welmeren.common.auth.MmUserAccountDetails;
import com.welmeren.presentation.main.MainActivityComponent;
import com.welmeren.presentation.search.DaggerSearchComponent;

import app.home.cards.SearchViewModel;
import app.rentals.RentalsViewModel;
import dependencies.AppDependencies;
import di.ComponentLookup;
import viewmodel.BaseViewModelInjector_MembersInjector;
import watchlist.WatchlistViewModel;

/**
 * Plays MainActivity's part for a tab fragment (MainActivity itself comes into the build later): it
 * shows the fragment and gives it a MainActivityComponent built from the application component.
 */
public class MainHost extends AppCompatActivity implements ComponentLookup.HasActivityComponent {
    public static Fragment tab;

    private final MainActivityComponent component = new MainActivityComponent() {
        private AppDependencies app() {
            return SSApplication.getAppComponent(MainHost.this);
        }

        @Override
        public void inject(RentalsViewModel viewModel) {
            BaseViewModelInjector_MembersInjector.injectMembers(viewModel, app());
        }

        @Override
        public void inject(SearchViewModel viewModel) {
            DaggerSearchComponent.builder().appComponent(app()).build().inject(viewModel);
        }

        @Override
        public void inject(WatchlistViewModel viewModel) {
            BaseViewModelInjector_MembersInjector.injectMembers(viewModel, app());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
    }

    @Override
    public Object getActivityComponent() {
        return component;
    }

    /** Signs in on the server as the sign-in screen does, keeping the session the app sends. */
    public static void signIn(AppDependencies app, String email, String password) {
        MmUserAccountDetails details = app.authRepository().loginLegacy(email, password).blockingFirst();
        app.sharedPrefDataSource().setAccessToken(details.getLoginResponse().getAccessToken());
        app.sharedPrefDataSource().setUserId(details.getMmUser().legacyUserId);
    }
}
