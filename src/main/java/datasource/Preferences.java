/*
 * Wraps one private SharedPreferences file named app_preferences. Reads return null for absent
 * keys, and writes are applied asynchronously, with a null value removing the key.
 */
package datasource;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's private preferences file; the data sources read and write their values through it.
 */
public class Preferences {
    private final SharedPreferences preferences;

    public Preferences(Context context) {
        this.preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
