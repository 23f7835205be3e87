package app.tiles

import android.graphics.Color
import datasource.AccountDataSource
import datasource.FeatureFlagDataSource
import datasource.SharedPrefDataSource
import com.welmeren.common.data.models.api.ApiSubscription
import com.welmeren.common.data.models.api.models.ShowFreeTagSetting
import com.welmeren.common.data.models.api.models.ShowPadlockSetting
import com.welmeren.common.presentation.models.TileItemUiModel
import types.ShowType
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import ui.ArticleCard
import content.PageContent
import content.Result
import config.StringRes
import app.viewmodels.SubscriptionStatus
import plans.SubscriptionGroups
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Stateless helpers for tile lists, badges, dates and subscriptions; every data source they read
 * is passed in by the caller.
 */
object TileHelper {
/**
 * Builds the up-next queue from a page: episode tiles in season and episode order, starting after
 * the current tile and ending before the first tile the user may not play.
 */
fun getPlayNextTiles(
    accountDataSource: AccountDataSource,
    featureFlagDataSource: FeatureFlagDataSource,
    pageContent: PageContent?,
    currentItem: TileItemUiModel?,
    sharedPrefDataSource: SharedPrefDataSource
): ArrayList<TileItemUiModel> {
    // Missing feature flags count as play-next being enabled, so only an explicit false turns the
    // queue off.
    val playNextEnabled = accountDataSource.getFeatureFlags()?.getPlayNextEnabled() ?: true
    if (pageContent == null || !playNextEnabled) return ArrayList()
    val listItems = ArrayList<TileItemUiModel>()

    sections@ for (section in pageContent.getSections()) {
        for (tile in section.tiles) {
            // At most 50 episode tiles are collected over all sections, and the labelled break
            // leaves both loops at once; tiles past the cap are never sorted or queued.
            if (listItems.size >= 50) break@sections
            // Tiles without an episode number are skipped, which is why the comparator below may
            // use episode!! safely.
            tile.episode?.let {
                listItems.add(tile)
            }
        }
    }
    // Sort by season, then by episode; a tile with no season counts as season 0
    listItems.sortWith { lhs, rhs ->
        when {
            (lhs.season ?: 0) < (rhs.season ?: 0) -> -1
            (lhs.season ?: 0) > (rhs.season ?: 0) -> +1
            // Reached only when both seasons are equal, so the episode number decides the order
            // within a season.
            lhs.episode!! < rhs.episode!! -> -1
            lhs.episode!! > rhs.episode!! -> +1
            else -> 0
        }
    }

    val listUpNext = ArrayList<TileItemUiModel>()
    // indexOfFirst gives -1 when no tile matches, and the pre-increment turns that into 0, so the
    // whole sorted list is then considered; a match at index 3 starts the queue at index 4.
    var indexOfCurrentItem = listItems.indexOfFirst { it.id == currentItem?.id }
    if (++indexOfCurrentItem < listItems.size) {
        // A tile qualifies if the account is entitled to it or isRestricted is true for it.
        listItems.subList(indexOfCurrentItem, listItems.size).forEach { it ->
            if (accountDataSource.isEntitled(it.entitlements) || isRestricted(
                    it.entitlements,
                    it.showType,
                    featureFlagDataSource,
                    sharedPrefDataSource
                )
            ) {
                listUpNext.add(it)
            } else {
                // The first tile that fails both checks ends the queue, so the result is only the
                // unbroken run of playable tiles after the current one, even if later tiles would
                // qualify.
                return@getPlayNextTiles listUpNext
            }
        }
    }
    return listUpNext
}

/**
 * Same up-next rules as getPlayNextTiles, but the cards keep their given order, there is no
 * 50-tile cap and no episode filter.
 */
fun getPlayNextFromItems(
    accountDataSource: AccountDataSource,
    featureFlagDataSource: FeatureFlagDataSource,
    items: List<ArticleCard>?,
    currentItem: TileItemUiModel?,
    sharedPrefDataSource: SharedPrefDataSource
): ArrayList<TileItemUiModel> {
    val playNextEnabled = accountDataSource.getFeatureFlags()?.getPlayNextEnabled() ?: true
    if (items == null || !playNextEnabled) return ArrayList()

    val listItems = ArrayList<TileItemUiModel>()
    // Cards whose data is not a TileItemUiModel are dropped before the current item is searched
    // for, so indexes refer to tiles only.
    items.forEach { it ->
        if (it.data is TileItemUiModel) listItems.add(it.data)
    }

    val listUpNext = ArrayList<TileItemUiModel>()
    var indexOfCurrentItem = listItems.indexOfFirst { it.id == currentItem?.id }
    if (++indexOfCurrentItem < listItems.size) {
        listItems.subList(indexOfCurrentItem, listItems.size).forEach { it ->
            if (accountDataSource.isEntitled(it.entitlements) || isRestricted(
                    it.entitlements,
                    it.showType,
                    featureFlagDataSource,
                    sharedPrefDataSource
                )
            ) {
                listUpNext.add(it)
            } else {
                return@getPlayNextFromItems listUpNext
            }
        }
    }
    return listUpNext
}

/**
 * Returns a packed colour int from a string that Color.parseColor accepts.
 */
fun parseColorOrDefault(colorString: String?): Int {
    return try {
        if (colorString.isNullOrEmpty()) Color.MAGENTA else Color.parseColor(colorString)
    } catch (ex: IllegalArgumentException) {
        // A missing, empty or unparseable colour string gives magenta instead of an exception.
        Color.MAGENTA
    }
}

fun isRestricted(
    tags: List<String>?,
    type: ShowType?,
    featureFlagDataSource: FeatureFlagDataSource,
    sharedPrefDataSource: SharedPrefDataSource
): Boolean {
    // True only when the restriction is not lifted for this show type and the tags are non-null
    // and judged restricted; null tags always give false.
    return !ClientUtils.isRestrictionLifted(
        type,
        featureFlagDataSource.getContentRestrictions(),
        sharedPrefDataSource
    ) && (tags != null && ClientUtils.isRestrictedContent(tags))
}

/**
 * Returns the local date and time of an ISO timestamp inserted into the date_time_format string
 * resource.
 */
fun formatDateTime(isoDateTime: String?, resourceProvider: ResourceProvider): String {
    // A null isoDateTime gives an empty string. Parse failures are not caught here.
    val dateTime =
        isoDateTime?.let { DateTime.parse(it).withZone(DateTimeZone.getDefault()) }
    // The date uses day/month/year with a four-digit year and the time uses the 24-hour clock,
    // both after conversion to the device's default zone.
    val date = dateTime?.toString("dd/MM/yyyy")
    val startAt = dateTime?.toString("HH:mm")
    return dateTime?.let {
        date?.let { date ->
            startAt?.let { startAt ->
                resourceProvider.getString(
                    StringRes.date_time_format,
                    date,
                    startAt
                )
            }
        }
    } ?: ""
}

fun getSubscriptionStatus(
    millisUntil: Long,
    daysUntil: Long,
    isRedeemed: Boolean?,
    lifeTimeAccess: Boolean?
): SubscriptionStatus {
    // Checks run in a fixed order, so earlier states win: with lifetime access false, millisUntil
    // 5000 and daysUntil 0 give EXPIRING even when isRedeemed is true, and a null isRedeemed
    // counts as not redeemed.
    return lifeTimeAccess?.takeIf { it }?.let { SubscriptionStatus.LIFETIME_ACCESS }
        ?: if (millisUntil <= 0) SubscriptionStatus.EXPIRED
        else if (daysUntil < 2) SubscriptionStatus.EXPIRING
        else if (isRedeemed != null && isRedeemed) SubscriptionStatus.REDEEMED
        else SubscriptionStatus.NOT_YET_REDEEMED
}

/**
 * Extracts titles only for entries with entitlement source "subscription". If no subscription names are found,
 * returns ["free"].
 *
 * @param subscriptionsMap A map whose values are the entries to check.
 * @return A list of subscription names or ["free"] if no subscriptions are found.
 */
fun getSubscriptionNames(subscriptionsMap: Map<String, List<Result>>): List<String> {
    val subscriptionNames = mutableListOf<String>()

    // Map keys are ignored; titles from every list are joined in iteration order, null titles are
    // dropped and duplicates are kept.
    subscriptionsMap.forEach { (_, credentials) ->
        val result = credentials
            // Extract only valid subscriptions
            .filter { credential ->
                credential.getEntitlement()?.getSource()?.equals("subscription", ignoreCase = true) == true
            }
            .mapNotNull { credential ->
                credential.getTitle()
            }
        subscriptionNames.addAll(result)
    }
    // If no valid subscriptions found, return ["free"]
    return subscriptionNames.also { if (it.isEmpty()) it.add("free") }
}

/**
 * Milliseconds from now until the tile's expiry; 0 when the tile or its expiry is null or the
 * expiry cannot be parsed, and negative once the expiry has passed.
 */
fun getMillisUntil(item: TileItemUiModel?): Long {
    val now = DateTime().withZone(DateTimeZone.getDefault())
    var expireDate: DateTime? = null
    try {
        expireDate =
            item?.expiryDate?.let { DateTime.parse(it).withZone(DateTimeZone.getDefault()) }
    } catch (e: IllegalArgumentException) {
        e.printStackTrace()
    }
    // minus subtracts now's epoch milliseconds as a duration, so the resulting instant's millis
    // equal expiry minus now; the zone does not affect this value.
    val duration = expireDate?.minus(now.getMillis())
    return duration?.getMillis() ?: 0
}

@JvmStatic
fun shouldShowFreeTag(
    entitlementSet: List<String>?,
    reason: String?,
    isUserLoggedIn: Boolean,
    showFreeTagSetting: ShowFreeTagSetting,
    featureFlagDataSource: FeatureFlagDataSource,
    sharedPrefDataSource: SharedPrefDataSource,
): Boolean {
    // At most one of these two flags can be true, since they depend on opposite login states.
    val shownWhenLoggedIn = isUserLoggedIn && showFreeTagSetting.getWhenLoggedIn()
    val shownWhenLoggedOut = !isUserLoggedIn && showFreeTagSetting.getWhenLoggedOut()

    // With no entitlements the tag depends only on the login setting, and the free and series
    // checks below are skipped.
    if (entitlementSet.isNullOrEmpty()) return shownWhenLoggedIn || shownWhenLoggedOut
    // Matches any entitlement containing "free" in any letter case, so a name such as "FREE_PLAN"
    // also counts.
    val isForAll = entitlementSet.any { it.lowercase(Locale.getDefault()).contains("free") }
    // A free tag is shown only for free, unrestricted content allowed by the setting for the
    // current login state, and never when the reason is the series type value.
    return when {
        !isForAll -> false
        // If it's restricted item, don't show the free tag
        isRestricted(
            entitlementSet,
            ShowType.fromValue(reason),
            featureFlagDataSource,
            sharedPrefDataSource
        ) -> false

        !shownWhenLoggedIn && !shownWhenLoggedOut -> false
        else -> reason != ShowType.SERIES.getValue()
    }
}

@JvmStatic
fun shouldShowPadlock(
    entitlementSet: List<String>?,
    userSubscriptions: List<ApiSubscription>,
    reason: String?,
    isUserLoggedIn: Boolean,
    showPadlockSetting: ShowPadlockSetting,
    featureFlagDataSource: FeatureFlagDataSource,
    sharedPrefDataSource: SharedPrefDataSource,
): Boolean {
    val shownWhenLoggedIn = isUserLoggedIn && showPadlockSetting.getWhenLoggedIn()
    val shownWhenLoggedOut = !isUserLoggedIn && showPadlockSetting.getWhenLoggedOut()

    if (entitlementSet.isNullOrEmpty()) return shownWhenLoggedIn || shownWhenLoggedOut
    // Content judged restricted never gets a padlock, whatever the user's subscriptions.
    if (ClientUtils.isRestrictedContent(entitlementSet)) return false

    // The user counts as subscribed if any subscription's entitlement name appears in the tile's
    // set; one match hides the padlock.
    val isSubscribed = userSubscriptions.any { entitlementSet.contains(it.getEntitlementName()) }
    // As with the free tag, the padlock then depends on the login setting and is hidden when the
    // reason is the series type value.
    return when {
        isSubscribed -> false
        // If it's restricted item, don't show the padlock
        isRestricted(
            entitlementSet,
            ShowType.fromValue(reason),
            featureFlagDataSource,
            sharedPrefDataSource
        ) -> false

        !shownWhenLoggedIn && !shownWhenLoggedOut -> false
        else -> reason != ShowType.SERIES.getValue()
    }
}

fun toDays(diff: Long): Long {
    // Truncates toward zero: 172,800,000 ms gives 2, and anything just under that gives 1.
    return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
}

/**
 * The playlist of a tile list: the tiles after the clicked one that may play, as
 * getPlayNextFromItems picks them.
 */
@JvmStatic
fun buildPlaylist(
    accountDataSource: AccountDataSource,
    featureFlagDataSource: FeatureFlagDataSource,
    items: List<TileItemUiModel>?,
    currentItem: TileItemUiModel?,
    sharedPrefDataSource: SharedPrefDataSource
): ArrayList<TileItemUiModel> = getPlayNextFromItems(
    accountDataSource, featureFlagDataSource, items?.map { ArticleCard(it) }, currentItem, sharedPrefDataSource
)

/** The entitlements that the plans on sale give, once each, in order; none without plans. */
@JvmStatic
fun toPlanItems(plans: SubscriptionGroups?): List<String> =
    plans?.getGroups()?.values.orEmpty().flatten().mapNotNull { it.getEntitlementName() }.distinct()
}
