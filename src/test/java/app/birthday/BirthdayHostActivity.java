package app.birthday;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the main screen's part for the birthday tab in tests: shows the birthday form in the
 * container (id 1234) that the form shows its success screen in.
 */
public class BirthdayHostActivity extends AppCompatActivity {
    static final int CONTAINER = 1234;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(CONTAINER, new BirthdayFragment()).commitNow();
        }
    }
}
