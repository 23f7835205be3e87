/*
 * Shows a secondary settings screen with up to three sections: a Wi-Fi-only download toggle gated
 * by the downloads feature flag, a London time-zone toggle gated by a boolean resource, and a
 * Sourcepoint data-deletion button gated by ConsentHelper. Each toggle writes straight to
 * SharedPrefDataSource, and the time-zone toggle also resets the Joda default zone. A
 * SourcepointManager is built in onResume and released in onPause. The deletion flow ends in a
 * dialog whose button uses that instance, so it needs the screen to be resumed.
 */
package com.welmeren.presentation.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;
import com.welmeren.common.SSApplication;
import com.tnmarketing.craftsy.R;
import datasource.SharedPrefDataSource;
import databinding.DownloadSettingsBinding;
import di.ComponentProvider;
import downloads.DownloadController;
import integrations.ConsentHelper;
import integrations.SourcepointManager;
import app.tiles.ResourceProvider;

import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public class DownloadSettingsActivity extends BaseActivity {
    private DownloadSettingsComponent settingsComponent;
    private ResourceProvider stringProvider;
    private DownloadSettingsViewModel viewModel;
    private SourcepointManager sourcepointManager;

    /**
     * Read in onCreate and the listeners without null checks, so both must be populated before
     * onCreate runs.
     */
    SharedPrefDataSource settings;
    DownloadController downloadController;

    @Override
    public void injectDependencies() {
        settingsComponent = DownloadSettingsComponentFactory.builder()
                .appComponent(SSApplication.getAppComponent(this))
                .build();
        settingsComponent.injectDownloadSettingsActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DownloadSettingsBinding binding = DownloadSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        viewModel = ComponentProvider.getViewModel(DownloadSettingsViewModel.class, settingsComponent, this);
        stringProvider = viewModel.getResourceProvider();

        String title = stringProvider.getString(R.string.action_bar_menu_item_title_settings);
        setupToolbar(title);

        if (viewModel.featureFlagDataSource.isDownloadsEnabled()) {
            binding.downloadsTitle.setVisibility(View.VISIBLE);
            binding.wifiOnlyCheckBox.setVisibility(View.VISIBLE);
        } else {
            binding.downloadsTitle.setVisibility(View.GONE);
            binding.wifiOnlyCheckBox.setVisibility(View.GONE);
        }

        binding.downloadsTitle.setText(stringProvider.getString(R.string.downloads));

        binding.wifiOnlyCheckBox.setText(stringProvider.getString(R.string.settings_download_wifi_only));
        // The stored value is applied before the listener is attached, so this initial setChecked
        // does not write the preference back.
        binding.wifiOnlyCheckBox.setChecked(settings.isDownloadOverWifiOnly());
        binding.wifiOnlyCheckBox.setOnCheckedChangeListener(this::onWifiOnlyChanged);

        if (getResources().getBoolean(R.bool.show_time_zone_setting)) {
            binding.timeZoneTitle.setVisibility(View.VISIBLE);

            String timeZoneTitle = stringProvider.getString(R.string.time_zone_setting_title);
            binding.timeZoneTitle.setText(timeZoneTitle);

            binding.timeZoneCheckBox.setVisibility(View.VISIBLE);
            // The box is ticked only when the stored user zone ID is exactly "Europe/London"; any
            // other ID shows it unticked.
            String selectedTimeZone = viewModel.getUserTimeZone().getID();
            binding.timeZoneCheckBox.setText(stringProvider.getFormattedString(R.string.time_zone_selected, selectedTimeZone));
            binding.timeZoneCheckBox.setChecked(selectedTimeZone.equals("Europe/London"));
            // As with Wi-Fi, the listener is attached after setChecked, so showing the screen does
            // not change the stored zone.
            binding.timeZoneCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onTimeZoneChanged(binding, buttonView, isChecked));
        }

        if (ConsentHelper.isSourcepointEnabled(settings, false)) {
            binding.sourcepointTitle.setVisibility(View.VISIBLE);
            binding.sourcepointDeleteTitle.setVisibility(View.VISIBLE);
            binding.sourcepointDeleteButton.setVisibility(View.VISIBLE);

            binding.sourcepointTitle.setText(stringProvider.getString(R.string.sourcepoint_setting_title));

            binding.sourcepointDeleteTitle.setText(stringProvider.getString(R.string.sourcepoint_setting_delete_data_title));

            binding.sourcepointDeleteButton.setText(stringProvider.getString(R.string.sourcepoint_setting_delete));
            binding.sourcepointDeleteButton.setOnClickListener(view -> onDeleteDataClick(binding, view));
        } else {
            binding.sourcepointTitle.setVisibility(View.GONE);
            binding.sourcepointDeleteTitle.setVisibility(View.GONE);
            binding.sourcepointDeleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the new value first and only then notifies downloadController, so the controller is
     * told after the preference has changed.
     */
    private void onWifiOnlyChanged(CompoundButton buttonView, boolean isChecked) {
        settings.setDownloadOverWifiOnly(isChecked);
        downloadController.onSettingsChanged();
    }

    /**
     * Ticking pins the zone to "Europe/London"; unticking falls back to the device's default zone
     * ID, such as "America/New_York". The chosen ID is persisted and installed as Joda's
     * process-wide default, so later Joda date calculations in the app use it. It is then shown in
     * the checkbox label.
     */
    private void onTimeZoneChanged(DownloadSettingsBinding binding, CompoundButton buttonView, boolean isChecked) {
        final String timezone;
        if (isChecked) {
            timezone = "Europe/London";
        } else {
            timezone = TimeZone.getDefault().getID();
        }

        settings.setTimeZone(timezone);

        DateTimeZone.setDefault(DateTimeZone.forID(timezone));

        binding.timeZoneCheckBox.setText(stringProvider.getFormattedString(R.string.time_zone_selected, timezone));
    }

    /**
     * Deletion uses its own SourcepointManager rather than the one from onResume, and the success
     * dialog is queued as soon as deleteData returns.
     */
    private void onDeleteDataClick(DownloadSettingsBinding binding, View view) {
        SourcepointManager deletionManager = new SourcepointManager(settings, false, this);
        deletionManager.deleteData();
        postDeleteSuccess(binding.getRoot());
    }

    /**
     * Dismisses the dialog, then refreshes the manager created in onResume for the current user
     * ID.
     */
    private void onDeleteConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        sourcepointManager.refresh(settings.getUserId());
    }

    private void showDeleteSuccessDialog(View view) {
        String title = stringProvider.getString(R.string.sourcepoint_delete_success_title);
        String message = stringProvider.getString(R.string.sourcepoint_delete_success_description);
        String done = stringProvider.getString(R.string.sourcepoint_delete_done);

        new AlertDialog.Builder(view.getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(done, this::onDeleteConfirmed)
                .create()
                .show();
    }

    /**
     * runOnUiThread runs the block at once when already on the main thread and posts it otherwise,
     * so the dialog is always built on the UI thread.
     */
    private void postDeleteSuccess(View view) {
        runOnUiThread(() -> showDeleteSuccessDialog(view));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each onResume creates a fresh manager, so this release pairs every instance with exactly
        // one release.
        sourcepointManager.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sourcepointManager = new SourcepointManager(viewModel.sharedPrefDataSource, false, this);
    }

    public static void start(Activity activity) {
        Intent starter = new Intent(activity, DownloadSettingsActivity.class);
        activity.startActivity(starter);
    }
}
