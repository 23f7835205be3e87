/*
 * Base activity that runs a subclass's injection before the platform creation step. It also offers
 * a toolbar setup and an up button that closes the screen.
 */
package base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tnmarketing.craftsy.R;

/**
 * The app's activities: each injects its dependencies before it is created.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract void injectDependencies();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Comes before super.onCreate because that call can recreate saved fragments, which then
        // find the activity's dependencies already set.
        injectDependencies();
        super.onCreate(savedInstanceState);
    }

    /**
     * Makes the layout's toolbar the action bar, with that title and an up button.
     */
    protected void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A layout without this toolbar keeps whatever action bar the theme gives; with no action
        // bar at all, the title and up button are skipped.
        if (toolbar != null) setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up button just closes this activity instead of navigating to a declared parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
