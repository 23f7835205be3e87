package datasource;

import com.google.gson.Gson;
import com.welmeren.common.data.models.api.SettingsResponse;

/**
 * Stored values of the device and the signed-in user.
 */
public class SharedPrefDataSource {
    private static final String DEVICE_ID = "device_id";
    private static final String ADVERTISING_ID = "advertising_id";
    private static final String UUID = "uuid";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String SETTINGS = "settings";

    private final Preferences preferences;
    private final Gson gson = new Gson();

    public SharedPrefDataSource(Preferences preferences) {
        this.preferences = preferences;
    }

    public String getDeviceId() {
        return preferences.getString(DEVICE_ID);
    }

    public void setDeviceId(String deviceId) {
        preferences.putString(DEVICE_ID, deviceId);
    }

    public void setAdvertisingId(String advertisingId) {
        preferences.putString(ADVERTISING_ID, advertisingId);
    }

    public String getUuid() {
        return preferences.getString(UUID);
    }

    public String getAccessToken() {
        return preferences.getString(ACCESS_TOKEN);
    }

    public void saveSettings(SettingsResponse settings) {
        preferences.putString(SETTINGS, gson.toJson(settings));
    }

    public SettingsResponse getSettings() {
        return gson.fromJson(preferences.getString(SETTINGS), SettingsResponse.class);
    }
}
