/*
 * An AppCompatEditText subclass that adds only the constructors needed to create it from code and
 * from XML.
 */
package com.welmeren.auth;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The field the device-pairing code is typed into.
 */
public class DeviceFlowPinWidget extends AppCompatEditText {
    public DeviceFlowPinWidget(Context context) {
        super(context);
    }

    /**
     * This is the constructor used when the widget is inflated from a layout.
     */
    public DeviceFlowPinWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
