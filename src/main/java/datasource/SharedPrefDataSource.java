/*
 * Stores device and user values as strings under fixed keys through Preferences: text as is,
 * booleans and numbers in their string form, and objects as JSON made with Gson. Reads undo the
 * same conversion, so an absent key gives null, 0 or a getter's own default. Some values are keyed
 * per item by appending an id to a prefix. clearSession removes only the keys listed in SESSION
 * and leaves device-level values in place.
 */
package datasource;

import com.google.gson.Gson;
import com.welmeren.common.data.models.api.MmAuthConfigResponseUiModel;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.data.models.api.models.livevents.LiveEventsReminderPair;
import com.welmeren.common.data.models.api.models.youbora.YouboraAnalyticsResponse;

/**
 * Stored values of the device and the signed-in user.
 */
public class SharedPrefDataSource {
    /**
     * These are the key names in the preferences file. Renaming one leaves values already stored
     * under the old name unreadable by these getters.
     */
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
    private static final String FANSCORE_ACCESS_TOKEN = "fanscore_access_token";
    private static final String FANSCORE_REFRESH_TOKEN = "fanscore_refresh_token";
    private static final String SESSION_TOKEN = "session_token";
    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String TOKEN_EXPIRES_AT = "token_expires_at";
    private static final String USER_HASH = "user_hash";
    private static final String NAME = "name";
    private static final String FAVOURITE_COUNTY = "favourite_county";
    private static final String FAVOURITE_TEAM = "favourite_team";
    private static final String NEWSLETTER_OPT_IN = "newsletter_opt_in";
    private static final String MARKETING_OPT_IN = "marketing_opt_in";
    private static final String CONTACT_CLIENT = "contact_client";
    private static final String CONTACT_SPONSOR = "contact_sponsor";
    private static final String CONTACT_SUPPORTED_CLUB = "contact_supported_club";
    private static final String CREATED_AT = "created_at";
    private static final String USER_TYPE = "user_type";
    private static final String DEVICE_CODE = "device_code";
    private static final String COUNTRY_CODE = "country_code";
    private static final String CONSENT_STRING = "consent_string";
    /**
     * REMINDER and PERMISSION_REQUESTED are prefixes rather than whole keys: the event id or
     * permission name is appended, so event "42" is kept under "reminder_42".
     */
    private static final String REMINDER = "reminder_";
    private static final String PERMISSION_REQUESTED = "permission_requested_";
    private static final String POP_UP_LAST_SHOWN = "pop_up_last_shown";
    private static final String VIDEOS_WATCHED = "videos_watched";
    private static final String ENTITLEMENT_LEVEL = "entitlement_level";
    private static final String DOWNLOAD_OVER_WIFI_ONLY = "download_over_wifi_only";
    /**
     * These keys are erased on sign-out. Device id, advertising id, device code, country code,
     * consent, time zone, settings, start-up data, reminders, permission marks, pop-up time, video
     * count, entitlement level and the download setting are not listed, so they outlive it.
     */
    private static final String[] SESSION = {UUID, USER_ID, ACCESS_TOKEN, EMAIL, SELECTED_TIER, ACCESS_LEVEL,
            FANSCORE_ACCESS_TOKEN, FANSCORE_REFRESH_TOKEN, SESSION_TOKEN, REFRESH_TOKEN, TOKEN_EXPIRES_AT, USER_HASH, NAME,
            FAVOURITE_COUNTY, FAVOURITE_TEAM, NEWSLETTER_OPT_IN, MARKETING_OPT_IN, CONTACT_CLIENT, CONTACT_SPONSOR,
            CONTACT_SUPPORTED_CLUB, CREATED_AT, USER_TYPE};

    private final Preferences preferences;
    /**
     * One Gson instance serves every JSON save and load below.
     */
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
        // Signed-in state rests only on USER_ID being stored. clearSession erases it, after which
        // this returns null.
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

    /**
     * The time zone the user chose for programme times, as a zone id such as "Europe/London".
     */
    public void setTimeZone(String timeZone) {
        preferences.putString(TIME_ZONE, timeZone);
    }

    /**
     * Whether downloads wait for Wi-Fi; they do until the user allows mobile data.
     */
    public boolean isDownloadOverWifiOnly() {
        // Only the exact string "false" turns the setting off; a missing key or any other value
        // keeps Wi-Fi only. Example: after setDownloadOverWifiOnly(false), the stored "false"
        // gives false, and with nothing stored the result is true.
        return !"false".equals(preferences.getString(DOWNLOAD_OVER_WIFI_ONLY));
    }

    public void setDownloadOverWifiOnly(boolean wifiOnly) {
        // Stores "true" or "false", the forms the getter above compares against.
        preferences.putString(DOWNLOAD_OVER_WIFI_ONLY, String.valueOf(wifiOnly));
    }

    public String getSplashUrl() {
        return preferences.getString(SPLASH_URL);
    }

    public void setSplashUrl(String splashUrl) {
        preferences.putString(SPLASH_URL, splashUrl);
    }

    public void saveSettings(SettingsResponse settings) {
        // Serialises the whole response to JSON under one key, replacing the previous settings.
        preferences.putString(SETTINGS, gson.toJson(settings));
    }

    public SettingsResponse getSettings() {
        // Gson returns null for a null string, so with nothing saved this gives null. Otherwise
        // each call builds a new object from the JSON.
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

    public String getFanscoreAccessToken() {
        return preferences.getString(FANSCORE_ACCESS_TOKEN);
    }

    public void setFanscoreAccessToken(String value) {
        preferences.putString(FANSCORE_ACCESS_TOKEN, value);
    }

    public String getFanscoreRefreshToken() {
        return preferences.getString(FANSCORE_REFRESH_TOKEN);
    }

    public void setFanscoreRefreshToken(String value) {
        preferences.putString(FANSCORE_REFRESH_TOKEN, value);
    }

    public void setRefreshToken(String value) {
        preferences.putString(REFRESH_TOKEN, value);
    }

    public void setTokenExpiresAt(String value) {
        preferences.putString(TOKEN_EXPIRES_AT, value);
    }

    public void setUserHash(String value) {
        preferences.putString(USER_HASH, value);
    }

    public String getUserName() {
        return preferences.getString(NAME);
    }

    public void setName(String value) {
        preferences.putString(NAME, value);
    }

    public String getFavouriteTeam() {
        return preferences.getString(FAVOURITE_TEAM);
    }

    public void setFavouriteTeam(String value) {
        preferences.putString(FAVOURITE_TEAM, value);
    }

    public void setUserType(String value) {
        preferences.putString(USER_TYPE, value);
    }

    public void setUserId(String value) {
        preferences.putString(USER_ID, value);
    }

    public void setAccessToken(String value) {
        preferences.putString(ACCESS_TOKEN, value);
    }

    public void setEmail(String value) {
        preferences.putString(EMAIL, value);
    }

    public void setAccessLevel(String value) {
        preferences.putString(ACCESS_LEVEL, value);
    }

    /**
     * The session token; written as the session access token.
     */
    public String getSessionToken() {
        return preferences.getString(SESSION_TOKEN);
    }

    public void setSessionAccessToken(String value) {
        // Writes the SESSION_TOKEN key that getSessionToken reads.
        preferences.putString(SESSION_TOKEN, value);
    }

    /**
     * The favourite county; written with setFavouriteCounty.
     */
    public String getCounty() {
        return preferences.getString(FAVOURITE_COUNTY);
    }

    public void setFavouriteCounty(String value) {
        preferences.putString(FAVOURITE_COUNTY, value);
    }

    /**
     * When the user joined; written with setCreatedAt.
     */
    public String getJoinDate() {
        return preferences.getString(CREATED_AT);
    }

    public String getMemberSince() {
        // Gives the same value as getJoinDate, from the CREATED_AT key.
        return getJoinDate();
    }

    public void setCreatedAt(String value) {
        preferences.putString(CREATED_AT, value);
    }

    public Boolean getNewsletterOptIn() {
        String value = preferences.getString(NEWSLETTER_OPT_IN);
        // Boolean.valueOf is true only for "true" in any letter case, so any other stored text
        // reads as false. A missing key stays null, which keeps "never answered" apart from false.
        return value == null ? null : Boolean.valueOf(value);
    }

    public void setNewsletterOptIn(Boolean value) {
        // A null value is stored as null, which removes the key, so the getter returns null again
        // rather than false.
        preferences.putString(NEWSLETTER_OPT_IN, value == null ? null : value.toString());
    }

    public Boolean getMarketingOptIn() {
        String value = preferences.getString(MARKETING_OPT_IN);
        return value == null ? null : Boolean.valueOf(value);
    }

    public void setMarketingOptIn(Boolean value) {
        preferences.putString(MARKETING_OPT_IN, value == null ? null : value.toString());
    }

    /**
     * Whether the user may be contacted; written with setContactFromClientOptIn.
     */
    public Boolean getContactPreferencesClient() {
        String value = preferences.getString(CONTACT_CLIENT);
        return value == null ? null : Boolean.valueOf(value);
    }

    public void setContactFromClientOptIn(Boolean value) {
        preferences.putString(CONTACT_CLIENT, value == null ? null : value.toString());
    }

    /**
     * Whether the user may be contacted; written with setContactFromSponsorOptIn.
     */
    public Boolean getContactPreferencesSponsor() {
        String value = preferences.getString(CONTACT_SPONSOR);
        return value == null ? null : Boolean.valueOf(value);
    }

    public void setContactFromSponsorOptIn(Boolean value) {
        preferences.putString(CONTACT_SPONSOR, value == null ? null : value.toString());
    }

    /**
     * Whether the user may be contacted; written with setContactFromSupportedClubOptIn.
     */
    public Boolean getContactPreferencesSupportedClub() {
        String value = preferences.getString(CONTACT_SUPPORTED_CLUB);
        return value == null ? null : Boolean.valueOf(value);
    }

    public void setContactFromSupportedClubOptIn(Boolean value) {
        preferences.putString(CONTACT_SUPPORTED_CLUB, value == null ? null : value.toString());
    }

    /**
     * The code of the paired TV device, or null when none is paired.
     */
    public Integer getDeviceCode() {
        String value = preferences.getString(DEVICE_CODE);
        // A stored value that is not a whole number makes Integer.valueOf throw
        // NumberFormatException.
        return value == null ? null : Integer.valueOf(value);
    }

    /**
     * This device's id, which setDeviceId writes.
     */
    public String getDeviceIdentifier() {
        // Reads the same DEVICE_ID key as getDeviceId.
        return getDeviceId();
    }

    public String getCountryCode() {
        return preferences.getString(COUNTRY_CODE);
    }

    public void setCountryCode(String countryCode) {
        preferences.putString(COUNTRY_CODE, countryCode);
    }

    /**
     * The auth config that saveMmAuthConfig stored, or null.
     */
    public MmAuthConfigResponseUiModel getAuthConfig() {
        // Like getSettings, this gives null when nothing is stored and a new object on each call.
        return gson.fromJson(preferences.getString(AUTH_CONFIG), MmAuthConfigResponseUiModel.class);
    }

    /**
     * The user's consent, as the consent platform encodes it.
     */
    public String getConsentString() {
        return preferences.getString(CONSENT_STRING);
    }

    public void setConsentString(String consentString) {
        preferences.putString(CONSENT_STRING, consentString);
    }

    /**
     * Forgets the signed-in user.
     */
    public void clearSession() {
        // Writing null through Preferences removes each key, so the getters for these values
        // return null afterwards.
        for (String key : SESSION) preferences.putString(key, null);
    }

    /**
     * Keeps the reminder set for a live event: when its alarm rings and when the event starts.
     */
    public void saveReminder(String eventId, long reminderTime, long startTime) {
        // Serialises both times into one JSON value. A second reminder for the same event replaces
        // the first.
        preferences.putString(REMINDER + eventId, gson.toJson(new LiveEventsReminderPair(reminderTime, startTime)));
    }

    /**
     * The reminder kept for that live event, or null when none is set.
     */
    public LiveEventsReminderPair getReminder(String eventId) {
        // Gives null when the key is absent, because Gson returns null for a null string.
        return gson.fromJson(preferences.getString(REMINDER + eventId), LiveEventsReminderPair.class);
    }

    public void removeReminder(String eventId) {
        // Writing null removes the key, so getReminder returns null from then on.
        preferences.putString(REMINDER + eventId, null);
    }

    /**
     * Records that the app asked for these permissions (a rationale screen asks only once).
     */
    public void markPermissionsRequested(String[] permissions) {
        // A null array records nothing. Each permission gets its own prefixed key, set to "true".
        if (permissions == null) return;
        for (String permission : permissions) preferences.putString(PERMISSION_REQUESTED + permission, "true");
    }

    /** True once the app has asked for that permission. */
    public boolean isPermissionRequested(String permission) {
        // Only whether the key is present matters, not the text stored under it.
        return preferences.getString(PERMISSION_REQUESTED + permission) != null;
    }

    /** The time the promotional pop-up last showed, in milliseconds; 0 if never. */
    public long getPopUpLastShownTime() {
        String time = preferences.getString(POP_UP_LAST_SHOWN);
        // An absent key gives 0. Stored text that is not a number makes Long.parseLong throw
        // NumberFormatException.
        return time == null ? 0L : Long.parseLong(time);
    }

    public void setPopUpLastShownTime(long time) {
        preferences.putString(POP_UP_LAST_SHOWN, String.valueOf(time));
    }

    /** The videos watched since the rate-app prompt last showed. */
    public int getVideosWatchedCount() {
        String count = preferences.getString(VIDEOS_WATCHED);
        // An absent key gives 0, so counting starts from zero on first use. A non-numeric stored
        // value makes Integer.parseInt throw.
        return count == null ? 0 : Integer.parseInt(count);
    }

    public void setVideosWatchedCount(int count) {
        // Stored as decimal text: 3 becomes "3", which the getter parses back.
        preferences.putString(VIDEOS_WATCHED, String.valueOf(count));
    }

    /** The entitlement level a subscription link asked for ("all" for every plan), or null. */
    public String getEntitlementLevel() {
        return preferences.getString(ENTITLEMENT_LEVEL);
    }

    public void setEntitlementLevel(String level) {
        preferences.putString(ENTITLEMENT_LEVEL, level);
    }
}
