/*
 * Gathers the generated resource ids of the strings that code looks up, under shorter or
 * differently styled names. Each constant is an int id, not the text, so the text comes from a
 * Context or Resources getString call at runtime and follows the device's locale. The class only
 * holds constants.
 */
package config;

import com.tnmarketing.craftsy.R;

/**
 * String resources that the code reads by name.
 */
public final class StringRes {
    /**
     * The constant names mix upper case, camel case and snake case, and each one must keep
     * pointing at its R.string entry, since callers use only these names.
     */
    public static final int DEFAULT_LOCALE = R.string.default_locale;
    public static final int errorGeneric = R.string.error_generic;
    public static final int noInternetConnection = R.string.no_internet_connection;
    public static final int billingKey = R.string.billing_key;
    public static final int regionCode = R.string.region_code;
    public static final int regionFreeCode = R.string.region_free_code;
    public static final int appsRegion = R.string.apps_region;
    public static final int resumePlayUrl = R.string.resume_play_url;
    public static final int sectionsRequestParam = R.string.sections_request_param;
    /**
     * Two parallel sets of four ids follow, one for the migration prompt and one for its success
     * state, each with a title, subtitle, description and button text.
     */
    public static final int migrationTitle = R.string.migration_title;
    public static final int migrationSubtitle = R.string.migration_subtitle;
    public static final int migrationDescription = R.string.migration_description;
    public static final int migrationButtonText = R.string.migration_button_text;
    public static final int migrationSuccessTitle = R.string.migration_success_title;
    public static final int migrationSuccessSubtitle = R.string.migration_success_subtitle;
    public static final int migrationSuccessDescription = R.string.migration_success_description;
    public static final int migrationSuccessButtonText = R.string.migration_success_button_text;
    public static final int error_login_title = R.string.error_login_title;
    public static final int ok = R.string.ok;
    public static final int auth_title_sign_in = R.string.auth_title_sign_in;
    public static final int account_title = R.string.account_title;
    public static final int terms_and_conditions = R.string.terms_and_conditions;
    public static final int cookies = R.string.cookies;
    public static final int privacy_policy = R.string.privacy_policy;
    public static final int activeSubscriptionError = R.string.active_subscription_error;
    public static final int date_time_format = R.string.date_time_format;
    public static final int baseUrl = R.string.base_url;
    /**
     * The names map primary tracks to the player's audio strings and secondary tracks to its
     * subtitle strings, both for the picker titles and for the empty states.
     */
    public static final int primaryTrackTitle = R.string.player_audio_title;
    public static final int secondaryTrackTitle = R.string.player_subtitles_title;
    public static final int primaryTracksEmpty = R.string.player_audio_empty;
    public static final int secondaryTracksEmpty = R.string.player_subtitles_empty;
    /**
     * These three point at the player's up-next strings, and the button id uses the cancel label.
     */
    public static final int countdownMessage = R.string.player_up_next;
    public static final int countdownSeconds = R.string.player_up_next_seconds;
    public static final int countdownButton = R.string.player_up_next_cancel;

    /**
     * The private constructor, together with the final class, keeps the class from being
     * instantiated or subclassed.
     */
    private StringRes() {
    }
}
