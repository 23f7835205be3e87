/*
 * Resolves the API base URL once, at construction.
 */
package utils;

import android.content.Context;

import com.tnmarketing.craftsy.R;

/**
 * Where the client's API lives. The system property api.base.url, when set, points the app at
 * another server (the tests and the start command use it for the local stand-in server).
 */
public class TileConfig {
    private final String baseUrl;

    public TileConfig(Context context) {
        // The string resource is read even when the property is set, because Java evaluates the
        // default argument first. The URL is then fixed for this instance.
        this.baseUrl = System.getProperty("api.base.url", context.getString(R.string.api_base_url));
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
