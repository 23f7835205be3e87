/*
 * Runs the launcher screen around SplashPresenter: onCreate wires the presenter's error, toast and
 * settings-ready streams to the views and starts loading the start-up file, and the start-up
 * base's hooks are overridden to show update and login prompts and to move on. The ready and
 * migrating flags let a user migration pause the hand-off: onReady waits while the panel is up,
 * and the panel's last button calls it again. navigateNext finishes this activity after starting
 * the next screen.
 */
package com.welmeren.presentation.startup;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.welmeren.auth.AuthDialogMobile;
import com.welmeren.common.auth.AuthViewModel;
import com.welmeren.common.SSApplication;
import com.welmeren.common.data.models.api.SsError;
import com.welmeren.common.data.models.api.models.UserMigration;
import com.welmeren.common.data.models.api.models.UserMigrationSuccess;
import com.welmeren.presentation.main.MainActivity;
import com.welmeren.presentation.permissions.PermissionsRequestActivity;

import app.binding.ActivityStartupBinding;
import app.binding.UpdateAppBinding;
import app.startup.SplashActivityBase;
import app.startup.StartupPresenter;
import di.ComponentProvider;
import errors.RegionBlockedException;
import java.util.Collections;

import subscriptions.UpdateDialogModel;

/**
 * The launcher: runs the start-up chain, shows its errors, update and migration screens, plays
 * the splash video and hands on to the main screen.
 */
public class StartUpActivity extends SplashActivityBase {
    private ActivityStartupBinding binding;
    private SplashPresenter presenter;
    private boolean ready;
    /**
     * Set while the migration panel is shown; it holds back onReady and keeps the panel from being
     * filled again.
     */
    private boolean migrating;

    public static void start(Context context) {
        // Clearing the task leaves the splash as the only activity, and the new-task flag lets a
        // non-activity context start it.
        context.startActivity(new Intent(context, StartUpActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void injectDependencies() {
        // The fresh StartUpComponent is the owner that SplashPresenter.inject casts to.
        presenter = ComponentProvider.getViewModel(SplashPresenter.class, new StartUpComponent(SSApplication.getAppComponent(this)), this);
    }

    @Override
    protected StartupPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStartupBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        presenter.getErrorEvent().observe(this, this::showError);
        presenter.getToastMessage().observe(this, message -> {
            if (message != null) Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        });
        presenter.getSettingsReady().observe(this, settingsReady -> showMigration());
        // The generic error text doubles as a retry button.
        binding.infoText.setOnClickListener(v -> presenter.refreshStartUp());
        // Only on first creation, so a recreated activity does not start the load again.
        if (savedInstanceState == null) presenter.loadStartUpFile();
    }

    private void showError(Object error) {
        // Both messages are hidden first; a null error means still loading, so only the loading
        // text shows.
        binding.geoBlockText.setVisibility(View.GONE);
        binding.infoText.setVisibility(View.GONE);
        binding.loadingTextView.setVisibility(error == null ? View.VISIBLE : View.GONE);
        // Region blocks and server errors show their message with no retry; any other Throwable
        // goes through the presenter's message extraction into the tappable info text. A non-null
        // value that is not a Throwable leaves all three texts hidden.
        if (error instanceof RegionBlockedException || error instanceof SsError) {
            binding.geoBlockText.setText(error instanceof SsError ? ((SsError) error).getMessage() : ((RegionBlockedException) error).getMessage());
            binding.geoBlockText.setVisibility(View.VISIBLE);
        } else if (error instanceof Throwable) {
            binding.infoText.setText(presenter.extractErrorMessage((Throwable) error));
            binding.infoText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Settings that carry a user migration ask the user to move the account before the app goes
     * on; the success screen follows.
     */
    private void showMigration() {
        // The migrating check stops a repeated settings-ready emission from rebuilding the panel
        // while it is shown.
        if (migrating || presenter.getAccountDataSource().getSettings().getUserMigration() == null) return;
        migrating = true;
        // The texts come from the presenter's migration screen, while the test above reads the
        // account data source's settings.
        UserMigration migration = presenter.getMigrationScreen();
        binding.migrateLayout.migrationTitle.setText(migration.getTitle());
        binding.migrateLayout.migrationSubtitle.setText(migration.getSubTitle());
        binding.migrateLayout.migrationDescription.setText(migration.getMigrationDescription());
        binding.migrateLayout.migrateButton.setText(migration.getMigrationButtonText());
        binding.migrateLayout.migrateButton.setOnClickListener(v -> showMigrationSuccess());
        binding.migrateLayout.getRoot().setVisibility(View.VISIBLE);
    }

    private void showMigrationSuccess() {
        UserMigrationSuccess success = presenter.getMigrationSuccessScreen();
        binding.migrateLayout.migrationTitle.setText(success.getTitle());
        binding.migrateLayout.migrationSubtitle.setText(success.getSubTitle());
        binding.migrateLayout.migrationDescription.setText(success.getDescription());
        binding.migrateLayout.migrateButton.setText(success.getButtonText());
        binding.migrateLayout.migrateLoginButton.setVisibility(View.GONE);
        binding.migrateLayout.migrateButton.setOnClickListener(v -> {
            // Clearing the flag first lets onReady proceed instead of returning; if start-up
            // finished while the panel was up, this call resumes it.
            migrating = false;
            binding.migrateLayout.getRoot().setVisibility(View.GONE);
            if (ready) onReady();
        });
    }

    @Override
    protected void onReady() {
        ready = true;
        // Example: the chain ends during a migration, so ready becomes true and this returns; the
        // success tap later re-enters with migrating false and plays the video or navigates.
        if (migrating) return;
        Uri video = presenter.getSplashVideoUri();
        // Without a splash video the app moves on at once; with one, finishSplash makes the same
        // hand-off.
        if (video != null) {
            playVideo(binding.splashVideo, video);
        } else {
            navigateNext();
        }
    }

    @Override
    protected void finishSplash() {
        navigateNext();
    }

    /**
     * Hands on to the main screen with the launch's link; on Android 13 and later, a first start
     * without the notification permission shows the permission screen before it.
     */
    @Override
    protected void navigateNext() {
        String notifications = Manifest.permission.POST_NOTIFICATIONS;
        // The permission screen comes first only when all three hold: Android 13 or later, the
        // notification permission not granted, and no earlier request recorded by the repository;
        // otherwise the main screen opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, notifications) != PackageManager.PERMISSION_GRANTED
                && !presenter.repository.isPermissionRequested(notifications)) {
            PermissionsRequestActivity.start(this, getIntent(), new String[]{notifications}, PermissionsRequestActivity.PermissionType.NOTIFICATION);
        } else {
            MainActivity.startMainActivity(this, getIntent());
        }
        // Finishing in both branches keeps back navigation from returning to the splash.
        finish();
    }

    @Override
    protected void showUpdateRequired(boolean value) {
        if (!value) return;
        UpdateDialogModel model = presenter.getUpdateDialog();
        UpdateAppBinding update = UpdateAppBinding.inflate(getLayoutInflater());
        update.title.setText(model.getTitle());
        update.subtitle.setText(model.getSubtitle());
        update.btnUpdate.setText(model.getButtonText());
        Glide.with(this).load(model.getImageUrl()).into(update.image);
        update.btnUpdate.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(model.getStoreUrl()))));
        // Not cancelable, so back and outside taps cannot close it; the update button opens the
        // store URL and leaves the dialog up.
        new AlertDialog.Builder(this).setView(update.getRoot()).setCancelable(false).show();
    }

    /**
     * Login is required: a signed-in user's session is restored and start-up goes on; backing out
     * of sign-in leaves the app.
     */
    @Override
    protected void showAuthRequired(boolean value) {
        if (!value) return;
        // The entitlement list holds only free, and restoreSession receives the presenter itself
        // as its argument.
        AuthDialogMobile.showWithEntitlements(getSupportFragmentManager(), Collections.singletonList("free"), AuthViewModel.AuthStep.LOGIN, (loggedIn, entitlements) -> {
            if (loggedIn) presenter.restoreSession(presenter); else finish();
        });
    }
}
