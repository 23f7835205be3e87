/*
 * Hosts the settings menu. It builds the SettingsInjector that PrefsFragment fetches through
 * getActivityComponent and gives the toolbar a custom-font title. It also relays result codes from
 * the fragment back to the activity that started it with request code 2345, by finishing.
 */
package com.welmeren.presentation.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;

import androidx.core.content.res.ResourcesCompat;

import base.BaseActivity;
import com.welmeren.common.SSApplication;
import com.tnmarketing.craftsy.R;
import di.ComponentLookup;
import di.ComponentProvider;
import text.TypefaceSpan;

public class SettingsActivity extends BaseActivity implements ComponentLookup.HasActivityComponent, PrefsFragment.ResultListener {
    SettingsInjector component;
    private SettingsViewModel viewModel;

    @Override
    public void injectDependencies() {
        component = SettingsComponent.builder()
                .appComponent(SSApplication.getAppComponent(this))
                .build();
        // PrefsFragment.onAttach calls getActivityComponent, so component must be built before the
        // fragment attaches.
        component.injectActivity(this);
    }

    @Override
    public void onResult(int resultCode) {
        // Any code from the fragment, such as 6789, becomes this activity's result and closes the
        // screen.
        setResult(resultCode);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        viewModel = ComponentProvider.getViewModel(SettingsViewModel.class, component, this);

        String string = viewModel.getResourceProvider().getString(R.string.title_settings_more);

        // The toolbar starts with an empty title, which the spanned title below then replaces so
        // the whole text renders in secondary_font.
        setupToolbar("");

        SpannableString spannableString = new SpannableString(string);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.secondary_font);
        spannableString.setSpan(new TypefaceSpan(typeface), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        getSupportActionBar().setTitle(spannableString);
    }

    public static void start(Activity activity) {
        Intent starter = new Intent(activity, SettingsActivity.class);
        // The fixed request code 2345 reaches the starter's onActivityResult together with the
        // code relayed by onResult.
        activity.startActivityForResult(starter, 2345);
    }

    @Override
    public SettingsInjector getActivityComponent() {
        return component;
    }
}
