/*
 * Reads the key from string resources once, in the constructor, and getKey returns that same value
 * every time.
 */
package keys;

import android.content.Context;

import com.tnmarketing.craftsy.R;

/**
 * The key that identifies this client to the API.
 */
public class ApiKey {
    private final String key;

    public ApiKey(Context context) {
        this.key = context.getString(R.string.api_key);
    }

    public String getKey() {
        return key;
    }
}
