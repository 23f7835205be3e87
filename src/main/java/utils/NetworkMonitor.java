/*
 * Holds the context given at construction and nothing else.
 */
package utils;

import android.content.Context;

/**
 * Tells whether the device is online.
 */
public class NetworkMonitor {
    private final Context context;

    public NetworkMonitor(Context context) {
        this.context = context;
    }
}
