/*
 * Gathers stateless helpers that the screens call directly: device and locale queries, entitlement
 * checks that combine a content's show type with the stored access level, text formatting through
 * ResourceProvider, and view utilities for screenshots, blurring, ads and permissions. The access
 * checks share one rule: an access level equal to "all", ignoring case, lets the user watch
 * anything, so isPayPerView, isFreeToWatch and isRestrictionLifted each read it from
 * SharedPrefDataSource on every call.
 */
package app.tiles

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.graphics.Canvas
import kotlin.math.roundToInt
import android.content.res.Resources
import android.net.ConnectivityManager
import android.text.Html
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.welmeren.common.data.models.api.models.GoogleAds
import com.tnmarketing.craftsy.R
import datasource.SharedPrefDataSource
import org.joda.time.DateTime
import types.ShowType
import java.util.Locale

/**
 * Device, configuration and access helpers shared by the screens.
 */
object ClientUtils {
    /** The country the app runs for, from its locale. */
    @JvmStatic
    fun getRegion(context: Context, lowerCase: Boolean): String {
        // Uses the first locale of the current configuration; the country is empty when that
        // locale has none.
        val country = context.resources.configuration.locales[0].country
        return if (lowerCase) country.lowercase(Locale.ROOT) else country
    }

    @JvmStatic
    fun getMasterKey(resourceProvider: ResourceProvider): String = resourceProvider.getRawString(R.string.master_key)

    @JvmStatic
    fun getOsType(): String = "android"

    @JvmStatic
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).longVersionCode.toInt()

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        // A null context or a missing service gives false instead of throwing.
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        // activeNetworkInfo is null when there is no active network, and that counts as
        // disconnected.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** The API's id of a platform; web views sign in as the web platform. */
    @JvmStatic
    fun getApiPlatformId(platform: String, webview: Boolean): String = if (webview) "web" else platform

    /**
     * Live events are sold per view while the paywall is on, unless the user may watch everything.
     */
    @JvmStatic
    fun isPayPerView(showType: ShowType?, paywallEnabled: Boolean, sharedPrefDataSource: SharedPrefDataSource): Boolean =
        paywallEnabled && showType == ShowType.LIVE_EVENT && !"all".equals(sharedPrefDataSource.getAccessLevel(), true)

    /**
     * True for a non-null, non-empty list; requiresSubscription applies the same test.
     */
    @JvmStatic
    fun hasSubscriptions(subscriptions: List<String>?): Boolean = !subscriptions.isNullOrEmpty()

    /** Content that lists the entitlements it needs can only be watched with one of them. */
    @JvmStatic
    fun requiresSubscription(subscriptions: List<String>?): Boolean = !subscriptions.isNullOrEmpty()

    /**
     * Free to watch when everything is entitled by default and the content is not sold per view,
     * or when the user may watch everything.
     */
    @JvmStatic
    fun isFreeToWatch(showType: ShowType?, entitledByDefault: Boolean, sharedPrefDataSource: SharedPrefDataSource): Boolean =
        (entitledByDefault && !isPayPerView(showType, true, sharedPrefDataSource)) || "all".equals(sharedPrefDataSource.getAccessLevel(), true)

    /**
     * A null context counts as not a TV.
     */
    @JvmStatic
    fun isTv(context: Context?): Boolean = context?.resources?.getBoolean(R.bool.is_tv) == true

    /** The platform name the API knows this app by; web views sign in as the web platform. */
    @JvmStatic
    fun getPlatform(context: Context, webview: Boolean): String =
        getApiPlatformId(context.getString(if (isTv(context)) R.string.platform_tv else R.string.platform_mobile), webview)

    /** TVs sign in through web pages. */
    @JvmStatic
    fun isWebviewPlatform(context: Context?): Boolean = isTv(context)

    /** True when exactly one entitlement (one plan) is asked for. */
    @JvmStatic
    fun isSinglePlanList(entitlements: List<String>?): Boolean = entitlements?.size == 1

    /**
     * A null text gives an empty span, and the underline covers the whole text.
     */
    @JvmStatic
    fun underline(text: String?): CharSequence = SpannableString(text ?: "").apply { setSpan(UnderlineSpan(), 0, length, 0) }

    /** What the view shows now, drawn into a bitmap. */
    @JvmStatic
    fun takeScreenshot(activity: Activity?, view: View?): Bitmap {
        // When view is null, activity must be non-null, and its decor view is drawn instead.
        val target = view ?: activity!!.window.decorView
        // Each side is at least 1 pixel because createBitmap rejects zero sizes, so a view that
        // has not been laid out yet gives a 1×1 bitmap.
        val bitmap = Bitmap.createBitmap(maxOf(target.width, 1), maxOf(target.height, 1), Bitmap.Config.ARGB_8888)
        target.draw(Canvas(bitmap))
        return bitmap
    }

    /** A softened copy of the bitmap: scaled down to an eighth and back up. */
    @JvmStatic
    fun blur(bitmap: Bitmap, context: Context?): Bitmap {
        // Scaling down with filtering averages neighbouring pixels; a 1080×1920 bitmap becomes
        // 135×240, and scaling it back up spreads those pixels into a blur.
        val small = Bitmap.createScaledBitmap(bitmap, maxOf(bitmap.width / 8, 1), maxOf(bitmap.height / 8, 1), true)
        // The result has the original size, so it can stand in for the source in the same view.
        return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
    }

    /**
     * A null html gives empty text, and legacy mode separates block elements with two line breaks.
     */
    @JvmStatic
    fun fromHtml(html: String?): CharSequence = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY)

    /**
     * Content whose tags name a restriction (e.g. "restricted-18") is restricted.
     */
    @JvmStatic
    fun isRestrictedContent(tags: List<String>): Boolean = tags.any { it.startsWith("restricted", true) }

    /**
     * A restriction is lifted for users who may watch everything, and for show types that the
     * settings' content restrictions do not name.
     */
    @JvmStatic
    fun isRestrictionLifted(showType: ShowType?, restrictions: List<String>?, sharedPrefDataSource: SharedPrefDataSource): Boolean =
        "all".equals(sharedPrefDataSource.getAccessLevel(), true) || showType == null || restrictions?.contains(showType.typeName) != true

    /**
     * The settings menu's version line: the version name and code, then the country line (label
     * with the country's name and code) for the config's region, else the device's.
     */
    @JvmStatic
    fun getVersionText(context: Context, label: String, resourceProvider: ResourceProvider, versionName: String?, versionCode: Int): String =
        resourceProvider.getString(R.string.settings_version, versionName ?: "", versionCode) + "\n" +
            formatCountry(context, label, resourceProvider, resourceProvider.getTranslation("region_code"), getRegion(context, false))

    /** Opens the app's page in the store, where the user can rate it. */
    @JvmStatic
    fun rateApp(activity: Activity?) {
        activity ?: return
        // ACTION_VIEW on the store's web address lets whatever handles it, the store app or a
        // browser, open the page; with no handler, startActivity throws.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)))
    }

    /**
     * Uses the system's display density rather than a context's; at density 2.75, 10 dp is 27.5,
     * which rounds to 28 px.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    /**
     * The country line of the content-not-available panel: the label (with the country's name and
     * code) for the marketing country, else the start-up location.
     */
    @JvmStatic
    fun formatCountry(context: Context, label: String, resourceProvider: ResourceProvider, marketingCountry: String?, location: String?): String {
        // A blank marketing country falls back to location, and the chosen code is uppercased, so
        // a blank marketing country with location "gb" gives "GB".
        val code = (marketingCountry?.takeIf { it.isNotBlank() } ?: location ?: "").uppercase(Locale.ROOT)
        // With neither value, the unknown-country string is returned and label is not used.
        if (code.isBlank()) return resourceProvider.getString(R.string.settings_country_unknown)
        // A country-only Locale gives the country's name in the user's current language; a code
        // Java has no name for comes back as the code itself.
        val name = Locale("", code).getDisplayCountry(context.resources.configuration.locales[0])
        // label is a format that takes the name and then the code, so "%s (%s)" with FR gives
        // "France (FR)" in English.
        return String.format(label, name, code)
    }

    /** When a programme is or was on air (an ISO-8601 time), as its pane says it; "" when unknown. */
    @JvmStatic
    fun formatAiredTime(airTime: String?, resourceProvider: ResourceProvider): String {
        // Text that DateTime cannot parse gives "" instead of throwing, and so does null.
        val time = try { airTime?.let { DateTime(it) } } catch (e: IllegalArgumentException) { null } ?: return ""
        // Day name, day of month, short month and 24-hour time, in the default time zone, are
        // inserted into aired_time_format.
        return resourceProvider.getString(R.string.aired_time_format, time.toString("EEE d MMM, HH:mm"))
    }

    /** When the next programme starts, as the "next up" line says it; "" when unknown. */
    @JvmStatic
    fun formatNextUpTime(startTime: DateTime?, resourceProvider: ResourceProvider): String =
        startTime?.let { resourceProvider.getString(R.string.next_up_time_format, it.toString("HH:mm")) } ?: ""
    /** True on a tablet-sized screen (the is_tablet setting of this configuration). */
    @JvmStatic
    fun isTablet(context: Context?): Boolean = context?.resources?.getBoolean(R.bool.is_tablet) == true

    /** A heading as the screens show it: in capitals. */
    @JvmStatic
    fun formatTitle(title: String?): String = title.orEmpty().uppercase(Locale.getDefault())

    /** True where the device shows lists of tiles (phones and tablets; the TV app has its own). */
    @JvmStatic
    fun isTileSupported(context: Context?): Boolean = !isTv(context)

    /** True when one of the permissions was refused for good ("don't ask again"). */
    @JvmStatic
    fun isPermanentlyDenied(activity: Activity, permissions: Array<String>): Boolean = permissions.any {
        // Counts a permission only when it is not granted and no rationale should be shown; the
        // platform also reports no rationale before the first request, so the answer only means a
        // permanent refusal after a request's result.
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED &&
            !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
    }

    /**
     * Shows the banner ad space of a screen when the ad settings turn ads on, with the margins
     * given, and puts a banner of the settings' unit in it, asked for with the keywords (e.g. the
     * articles read); hides it otherwise.
     */
    @JvmStatic
    fun setupAds(googleAds: GoogleAds?, container: ViewGroup?, keywords: List<String>, topMargin: Int, bottomMargin: Int) {
        container ?: return
        // Ads need both the enabled flag and a unit id; when either setting is missing, the
        // container is hidden.
        if (googleAds?.enabled == true && !googleAds.bannerUnitId.isNullOrEmpty()) {
            container.visibility = View.VISIBLE
            container.setPadding(0, topMargin, 0, bottomMargin)
            val banner = AdView(container.context)
            banner.setAdSize(AdSize.BANNER)
            banner.setAdUnitId(googleAds.bannerUnitId)
            container.addView(banner)
            // Each keyword is added to the request before it is built, and then the banner starts
            // loading.
            banner.loadAd(AdRequest.Builder().apply { keywords.forEach { addKeyword(it) } }.build())
        } else {
            // GONE also removes the container's space from the layout, so no padding remains.
            container.visibility = View.GONE
        }
    }

    /** Opens the app's page in the store, to rate it. */
    @JvmStatic
    fun openStorePage(context: Context) {
        // Opens the same page as rateApp, but takes any context and has no null guard.
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName))
        )
    }
}
