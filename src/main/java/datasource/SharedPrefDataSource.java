package datasource;

import com.google.gson.Gson;
import com.welmeren.common.data.models.api.MmAuthConfigResponseUiModel;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.data.models.api.models.youbora.YouboraAnalyticsResponse;

/**
 * Stored values of the device and the signed-in user.
 */
public class SharedPrefDataSource {
    private static final String DEVICE_ID = "device_id";
    private static final String ADVERTISING_ID = "advertising_id";
    private static final String UUID = "uuid";
    private static final String USER_ID = "user_id";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String EMAIL = "email";
    private static final String SELECTED_TIER = "selected_tier";
    private static final String ACCESS_LEVEL = "access_level";
    private static final String TIME_ZONE = "time_zone";
    private static final String SPLASH_URL = "splash_url";
    private static final String SETTINGS = "settings";
    private static final String YOUBORA_ANALYTICS = "youbora_analytics";
    private static final String AUTH_CONFIG = "auth_config";
    private static final String START_UP_FILE = "start_up_file";
    private static final String START_UP_CONFIG = "start_up_config";
    private static final String[] SESSION = {UUID, USER_ID, ACCESS_TOKEN, EMAIL, SELECTED_TIER, ACCESS_LEVEL};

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

    public String getUserId() {
        return preferences.getString(USER_ID);
    }

    /**
     * The signed-in user's id, or null for a guest.
     */
    public String getCurrentUser() {
        return getUserId();
    }

    public String getAccessToken() {
        return preferences.getString(ACCESS_TOKEN);
    }

    public String getEmail() {
        return preferences.getString(EMAIL);
    }

    public String getSelectedTier() {
        return preferences.getString(SELECTED_TIER);
    }

    public void setSelectedTier(String tier) {
        preferences.putString(SELECTED_TIER, tier);
    }

    /**
     * "All" when the user may watch everything without buying it.
     */
    public String getAccessLevel() {
        return preferences.getString(ACCESS_LEVEL);
    }

    public String getTimeZone() {
        return preferences.getString(TIME_ZONE);
    }

    public String getSplashUrl() {
        return preferences.getString(SPLASH_URL);
    }

    public void setSplashUrl(String splashUrl) {
        preferences.putString(SPLASH_URL, splashUrl);
    }

    public void saveSettings(SettingsResponse settings) {
        preferences.putString(SETTINGS, gson.toJson(settings));
    }

    public SettingsResponse getSettings() {
        return gson.fromJson(preferences.getString(SETTINGS), SettingsResponse.class);
    }

    public void saveYouboraAnalytics(YouboraAnalyticsResponse analytics) {
        preferences.putString(YOUBORA_ANALYTICS, gson.toJson(analytics));
    }

    public void saveMmAuthConfig(MmAuthConfigResponseUiModel config) {
        preferences.putString(AUTH_CONFIG, gson.toJson(config));
    }

    public String getStartUpFile() {
        return preferences.getString(START_UP_FILE);
    }

    public void setStartUpFile(String json) {
        preferences.putString(START_UP_FILE, json);
    }

    /**
     * The start-up config: a JSON object of strings and urls by key.
     */
    public String getStartUpConfig() {
        return preferences.getString(START_UP_CONFIG);
    }

    public void setStartUpConfig(String json) {
        preferences.putString(START_UP_CONFIG, json);
    }

    /**
     * Forgets the signed-in user.
     */
    public void clearSession() {
        for (String key : SESSION) preferences.putString(key, null);
    }
}
