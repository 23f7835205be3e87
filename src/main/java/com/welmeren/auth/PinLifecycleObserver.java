/*
 * Wires the device-code entry screen when the owner reaches its create event. It takes the
 * AuthViewModel from the parent fragment and fills the title, label, description and keyboard type
 * from the "device_flow_pin_entry" auth config entry. It then observes submission status and
 * attaches the click listener and PinTextWatcher to the code field. All fragment state is reached
 * through DeviceFlowPinFragmentMobile's static accessors, so the fragment's binding must already
 * be inflated when onCreate runs.
 */
package com.welmeren.auth;

import android.text.InputType;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.welmeren.common.auth.AuthViewModel;
import com.welmeren.common.data.models.api.MmAuthConfigUiModel;
import com.welmeren.common.data.models.api.models.deviceflow.DeviceFlowCodeSubmissionStatus;
import com.tnmarketing.craftsy.R;

class PinLifecycleObserver implements DefaultLifecycleObserver {

    final DeviceFlowPinFragmentMobile fragment;

    /**
     * A non-error status and a null status both replace the container with the success screen.
     */
    private void handleSubmissionStatus(DeviceFlowCodeSubmissionStatus status) {
        if (status != null) {
            if ("error".equals(status.getStatus())) {
                if ("device_limit".equals(status.getError().getCause())) {
                    // The field is cleared first so the stale code can be re-entered after leaving
                    // the device-limit screen.
                    DeviceFlowPinFragmentMobile.getBinding(fragment).enterCodeWidget.setText("");
                    // Only push the device-limit screen if it is not already on top of the back stack
                    if (!"device_limit_fragment_transaction".equals(fragment.getParentFragmentManager()
                            .getBackStackEntryAt(fragment.getParentFragmentManager().getBackStackEntryCount() - 1).getName())) {
                        DeviceFlowPinFragmentMobile.setKeyboardVisible(fragment, false);
                        // The device-limit screen is added over the entry screen rather than
                        // replacing it, so popping the back stack returns here.
                        fragment.getParentFragmentManager().beginTransaction()
                                .add(R.id.authFragmentContainer, new DeviceLimitFragment())
                                .addToBackStack("device_limit_fragment_transaction")
                                .commit();
                    }
                } else {
                    // Replaces the default error text set in onCreate with the server's message.
                    DeviceFlowPinFragmentMobile.getBinding(fragment).mobileErrorText
                            .setText(status.getError().getMessage());
                    DeviceFlowPinFragmentMobile.getBinding(fragment).mobileErrorText.setVisibility(View.VISIBLE);
                }
                // Progress is hidden for both error kinds, since the submission has finished.
                DeviceFlowPinFragmentMobile.getBinding(fragment).mobileProgress.setVisibility(View.GONE);
            } else {
                fragment.getParentFragmentManager().beginTransaction()
                        .replace(R.id.authFragmentContainer, new DeviceFlowSuccessFragment())
                        .commit();
            }
        } else {
            fragment.getParentFragmentManager().beginTransaction()
                    .replace(R.id.authFragmentContainer, new DeviceFlowSuccessFragment())
                    .commit();
        }
    }

    @Override
    public void onCreate(LifecycleOwner owner) {

        // The ViewModel is scoped to the parent fragment, so this screen shares its auth state
        // with the enclosing dialog.
        DeviceFlowPinFragmentMobile.setViewModel(fragment,
                (new ViewModelProvider(fragment.getParentFragment())).get(AuthViewModel.class));

        // The entry and its first data item must exist, because the lines below read them without
        // checks.
        final MmAuthConfigUiModel pinEntryContents =
                DeviceFlowPinFragmentMobile.getViewModel(fragment).sharedPrefDataSource.getAuthConfig()
                        .getData().get("device_flow_pin_entry");

        DeviceFlowPinFragmentMobile.getBinding(fragment).title.setText(pinEntryContents.getTitle());

        DeviceFlowPinFragmentMobile.getBinding(fragment).codeInputTitle.setText(
                pinEntryContents.getData().get(0).getLabel()
        );

        DeviceFlowPinFragmentMobile.getBinding(fragment).subtitle.setText(
                pinEntryContents.getData().get(0).getDescription()
        );

        int keyboardType;
        // For example, "integer" yields a numeric keypad; any other value gives uppercase text
        // without suggestions.
        if ("integer".equals(pinEntryContents.getData().get(0).getKeyboard())) {
            keyboardType = InputType.TYPE_CLASS_NUMBER;
        } else {
            keyboardType = InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                    | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
        }

        DeviceFlowPinFragmentMobile.getBinding(fragment).enterCodeWidget.setInputType(keyboardType);

        DeviceFlowPinFragmentMobile.getBinding(fragment).mobileErrorText.setText(
                DeviceFlowPinFragmentMobile.getViewModel(fragment).resourceProvider
                        .getString(R.string.mobile_device_flow_error)
        );

        // Bound to the view lifecycle owner, so status updates stop once the fragment's view is
        // destroyed.
        DeviceFlowPinFragmentMobile.getViewModel(fragment).deviceFlowStatusLive.observe(
                fragment.getViewLifecycleOwner(),
                this::handleSubmissionStatus);

        // A tap moves the cursor to the end, so new characters are always appended.
        DeviceFlowPinFragmentMobile.getBinding(fragment).enterCodeWidget.setOnClickListener(this::moveCursorToEnd);


        DeviceFlowPinFragmentMobile.getBinding(fragment).enterCodeWidget
                .addTextChangedListener(new PinTextWatcher(PinLifecycleObserver.this));

    }

    PinLifecycleObserver(DeviceFlowPinFragmentMobile fragment) {
        this.fragment = fragment;
    }

    private void moveCursorToEnd(View view) {
        DeviceFlowPinFragmentMobile.getBinding(fragment).enterCodeWidget
                .setSelection(DeviceFlowPinFragmentMobile.getBinding(fragment).enterCodeWidget.length());
    }
}
