package com.welmeren.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;

import com.welmeren.common.auth.AuthViewModel;

import app.binding.DeviceFlowPinBinding;

/**
 * Screen for entering a device-flow code. Once six or more characters are entered, the
 * code is submitted automatically.
 */
public class DeviceFlowPinFragmentMobile extends Fragment {

    /**
     * Null until PinLifecycleObserver.onCreate sets it through setViewModel.
     */
    private AuthViewModel viewModel;
    private DeviceFlowPinBinding binding;

    /**
     * Inflates the device-code entry layout.
     *
     * @param layoutInflater Inflater for binding creation
     * @param viewGroup      Container the fragment view will be attached to
     * @param savedInstanceState Saved state
     * @return The root view of the inflated binding
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {

        // Inflated without the container; the fragment manager attaches the returned root.
        binding = DeviceFlowPinBinding.inflate(layoutInflater);

        return binding.getRoot();

    }

    /**
     * Registers a {@link PinLifecycleObserver} on the activity lifecycle and focuses the
     * code field once it is laid out.
     *
     * @param view               The view of the fragment
     * @param savedInstanceState Saved state
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        final ComponentActivity activity = getActivity();
        if (activity != null) {
            // Skipped when no activity is attached; then the view model, texts and submission
            // watcher are never set up.
            activity.getLifecycle().addObserver(new PinLifecycleObserver(this));
        }
        // Posted so focus is requested after the field is attached, not during view creation.
        binding.enterCodeWidget.post(new Runnable() {
            @Override
            public void run() {

                focusPinField();
            }
        });

    }

    /** Requests focus for the entry field and shows the keyboard through the window controller. */
    private void focusPinField() {

        binding.enterCodeWidget.requestFocus();
        setKeyboardVisible(true);
    }

    /**
     * Shows or hides, through a window insets controller bound to the code field, the keyboard
     * (the insets of type {@code WindowInsetsCompat.Type.ime()}).
     *
     * @param showKeyboard {@code true} to show, {@code false} to hide
     */
    private void setKeyboardVisible(boolean showKeyboard) {

        // getActivity() must be non-null here. Both branches build a controller for the current
        // window and the code field.
        if (showKeyboard) {
            final WindowInsetsControllerCompat showWindowInsetsController =
                    new WindowInsetsControllerCompat(getActivity().getWindow(), binding.enterCodeWidget);
            showWindowInsetsController.show(WindowInsetsCompat.Type.ime());
        } else {
            final WindowInsetsControllerCompat hideWindowInsetsController =
                    new WindowInsetsControllerCompat(getActivity().getWindow(), binding.enterCodeWidget);
            hideWindowInsetsController.hide(WindowInsetsCompat.Type.ime());
        }
    }

    // ---- Accessors for PinLifecycleObserver and PinTextWatcher ----------------

    static AuthViewModel getViewModel(DeviceFlowPinFragmentMobile fragment) {
        return fragment.viewModel;
    }

    static void setViewModel(DeviceFlowPinFragmentMobile fragment, AuthViewModel viewModel) {
        fragment.viewModel = viewModel;
    }

    static void setKeyboardVisible(DeviceFlowPinFragmentMobile fragment, boolean showKeyboard) {
        fragment.setKeyboardVisible(showKeyboard);
    }

    static DeviceFlowPinBinding getBinding(DeviceFlowPinFragmentMobile fragment) {
        return fragment.binding;
    }
}
