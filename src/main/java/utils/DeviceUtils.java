/*
 * Reads device flags from boolean resources. is_tablet picks "tablet" or "mobile", and isMobile is
 * true whenever is_tv is false, tablets included.
 */
package utils;

import android.content.Context;

import com.tnmarketing.craftsy.R;

/**
 * Facts about the device the app runs on.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static String getDeviceType(Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet) ? "tablet" : "mobile";
    }

    /** Phones and tablets; false on TV. */
    public static boolean isMobile(Context context) {
        return !context.getResources().getBoolean(R.bool.is_tv);
    }
}
