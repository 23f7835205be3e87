/*
 * Makes an AppCompatDialog act as an OnBackPressedDispatcherOwner, so fragments inside it can
 * register back callbacks against the dialog itself. The dispatcher falls back to the dialog's own
 * back handling. Its lifecycle is set to resumed at construction, so callbacks tied to it are
 * active at once.
 */
package com.welmeren.common.auth;

import android.content.Context;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.OnBackPressedDispatcherOwner;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

/**
 * The auth dialog's window: back presses go to the callbacks its steps register, and cancel the
 * dialog when none is enabled.
 */
public class BackPressDialog extends AppCompatDialog implements OnBackPressedDispatcherOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    /**
     * BackPressDialog.super::onBackPressed binds the parent class's handler; passing
     * this::onBackPressed would route straight back into the dispatcher.
     */
    private final OnBackPressedDispatcher dispatcher = new OnBackPressedDispatcher(BackPressDialog.super::onBackPressed);

    public BackPressDialog(Context context, int theme) {
        super(context, theme);
        // The state is set once here and not moved afterwards, so callbacks bound to this
        // lifecycle stay active for the dialog's whole life.
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
    }

    @NonNull
    @Override
    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return dispatcher;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public void onBackPressed() {
        dispatcher.onBackPressed();
    }
}
