package com.welmeren.auth;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PinTextWatcher implements TextWatcher {

    final PinLifecycleObserver observer;

    // ---- TextWatcher ---------------------------------------------------------

    /** Submits the device code once six characters are entered. */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Every edit hides the error, including the clear done after a device_limit error.
        DeviceFlowPinFragmentMobile.getBinding(observer.fragment).mobileErrorText.setVisibility(View.GONE);

        // Only a change that leaves exactly six characters submits, so typing past six does not
        // call activateDeviceCode again.
        if (s.length() == 6) {
            DeviceFlowPinFragmentMobile.getBinding(observer.fragment).mobileProgress.setVisibility(View.VISIBLE);
            DeviceFlowPinFragmentMobile.getViewModel(observer.fragment).activateDeviceCode(
                    DeviceFlowPinFragmentMobile.getBinding(observer.fragment).enterCodeWidget.getText().toString());
            DeviceFlowPinFragmentMobile.setKeyboardVisible(observer.fragment, false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}

    PinTextWatcher(PinLifecycleObserver observer) {
        this.observer = observer;
    }
}
