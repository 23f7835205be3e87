/*
 * Routes taps on home-screen cards, section headers and play buttons to a screen, a player, a
 * MainActivity tab or the radio service, chosen by the card's show type and display type. Most
 * branches first record a click through the SearchConfig-typed repository or the analytics
 * manager, then navigate. The play-button path loads the show, and for episodes also its series,
 * on the RxJava io scheduler. It then opens the player or the show page depending on whether a
 * plan must be picked, and the subscription goes into the shared DisposableBag. Live tiles pass
 * through a fixed sequence of checks that ends in playItem, which picks between the external
 * player and ExoPlayerActivity.
 */
package app.home.cards

import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import datasource.AccountDataSource
import datasource.FeatureFlagDataSource
import datasource.SharedPrefDataSource
import io.reactivex.schedulers.Schedulers
import app.tiles.ResourceProvider
import app.tiles.TileHelper
import io.reactivex.Observable
import disposables.DisposableBag
import com.welmeren.auth.AuthDialogMobile
import com.welmeren.common.auth.AuthEligibility
import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.api.models.AnalyticsV2
import com.welmeren.common.data.models.base.LiveEventPayload
import com.welmeren.common.data.models.base.ShowPayload
import com.welmeren.common.presentation.models.CompetitionUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.presentation.player.ExternalPlayerManager
import com.welmeren.common.presentation.player.model.PlaybackItem
import com.welmeren.common.service.NewRadioService
import com.welmeren.presentation.details.competition.CompetitionActivity
import com.welmeren.presentation.details.show.NewShowActivity
import com.welmeren.presentation.live.LiveEventActivity
import com.welmeren.presentation.main.MainActivity
import com.welmeren.presentation.player.ExoPlayerActivity
import com.welmeren.presentation.sections.NewSeriesActivity
import com.welmeren.presentation.showmore.NewShowMoreActivity
import com.welmeren.presentation.webview.WebViewActivity
import com.tnmarketing.craftsy.R
import sections.SectionItemBinder.ContentClickActions
import data.repository.AuthRepository
import data.repository.SearchConfig
import data.repository.SeriesRepository
import data.repository.ShowRepository
import types.ShowType
import history.ArticleHistory
import java.util.Locale
import timber.log.Timber
import ui.ArticleCard
import ui.HeaderItem
import analytics.AnalyticsManager

/**
 * Holds the activity used for navigation plus the repositories and flags each branch consults.
 * referrer is handed to the player, show, series and main-list screens, but not to the
 * competition, live-event or web-view screens.
 */
class CardClickHandler(
    private val context: FragmentActivity,
    private val showRepository: ShowRepository,
    private val seriesRepository: SeriesRepository,
    private val accountDataSource: AccountDataSource,
    private val resourceProvider: ResourceProvider,
    private val authRepository: AuthRepository,
    private val youboraRepository: SearchConfig,
    private val externalPlayerManager: ExternalPlayerManager,
    private val featureFlags: FeatureFlagDataSource,
    private val sharedPrefDataSource: SharedPrefDataSource,
    private val referrer: String?,
    private val analyticsManager: AnalyticsManager,
    private val disposable: DisposableBag
) : ContentClickActions {

    /**
     * Does nothing unless the context is a MainActivity. Sibling entries that are not ArticleCards
     * carrying a TileItemUiModel are dropped from the list, and a null list is passed on as null.
     */
    private fun showInMainList(items: List<*>?, cardData: TileItemUiModel) {
        (context as? MainActivity)?.openPlayer(items?.mapNotNull { (it as? ArticleCard)?.data as? TileItemUiModel }, cardData, referrer)
    }

    /**
     * Passed to getShow as its analytics callback, so whatever getShow reports there is discarded.
     */
    private fun onAnalyticsEvent(analytics: AnalyticsV2?) {
        // no op
    }

    /**
     * Tracks with the SHOW_ALL type name and the header id, whatever kind of header was tapped.
     */
    override fun onShowAllClicked(card: HeaderItem) {
        youboraRepository.trackShowAllClick(ShowType.SHOW_ALL.typeName, card.id)
        // Article headers switch to the articles tab, which only works inside MainActivity. Any
        // other header opens the show-more list with the header's own grid flag.
        if (card.displayType == DisplayType.ARTICLE) {
            (context as? MainActivity)?.selectArticlesTab()
        } else {
            NewShowMoreActivity.start(
                context, card.showMoreId, card.title, card.isGrid
            )
        }
    }

    override fun onPlayClicked(sectionId: String?, sectionTitle: String?, card: ArticleCard) {
        // Precondition: the card's data is a TileItemUiModel.
        val model = card.data as TileItemUiModel
        // singleOrError reduces the chain to exactly one PlaybackItem. An empty stream, a second
        // emission, or a failure in either lookup all go to the error callback, which opens the
        // show page. Adding the subscription to the bag lets its owner cancel a pending lookup.
        disposable.add(
            showRepository.getShow(model.contentType, model.parentId, model.id) {onAnalyticsEvent(it)}
                .switchMap {
                    // A show with no series id plays on its own with the tile's progress and no
                    // play-next list.
                    if (it.seriesId.isNullOrEmpty()) {
                        return@switchMap Observable.just(PlaybackItem.fromShow(it, model.progress, ""))
                    }
                    // An episode needs its series first, because the play-next tiles and the
                    // tracking data come from the series model combined with the tapped tile.
                    return@switchMap seriesRepository.getSeries(it.seriesId)
                        .map { seriesUiModel ->
                            return@map PlaybackItem.fromEpisode(
                                it,
                                model.progress,
                                TileHelper.getPlayNextTiles(
                                    accountDataSource,
                                    featureFlags,
                                    seriesUiModel,
                                    model,
                                    sharedPrefDataSource
                                ),
                                sectionId,
                                sectionTitle,
                                "",
                                seriesUiModel.trackingData
                            )
                        }
                }
                .subscribeOn(Schedulers.io())
                .singleOrError()
                .subscribe(
                    {
                        // When no plan has to be picked the item goes straight to the player.
                        // Otherwise the click is recorded and the show page opens.
                        if (!AuthEligibility.needsPlanSelection(
                                it.entitlements,
                                it.showType,
                                accountDataSource, featureFlags, sharedPrefDataSource
                            )
                        ) {
                            // The freshly built item, including the episode's play-next tiles,
                            // goes straight to the player.
                            ExoPlayerActivity.start(context, it, referrer)
                        } else {
                            youboraRepository.trackCardClick(
                                card.showType?.typeName,
                                card.label
                            )
                            NewShowActivity.start(
                                context, ShowPayload(model),
                                referrer
                            )
                        }
                    },
                    {
                        // When the lookup fails, the handler falls back to the same tracking and
                        // show page used when a plan is needed.
                        youboraRepository.trackCardClick(
                            card.showType?.typeName,
                            card.label
                        )
                        NewShowActivity.start(context, ShowPayload(model), referrer)
                    }
                )
        )
    }

    override fun onCardClicked(
        sectionId: String?,
        sectionTitle: String?,
        card: ArticleCard,
        items: List<*>?,
        position: Int
    ) {
        // The interface's default handling runs before any of the dispatch below.
        super.onCardClicked(sectionId, sectionTitle, card, items, position)
        // Carousel cards log an extra carousel event and then still fall through to the show-type
        // dispatch. Lowercasing with Locale.ROOT keeps the type name independent of the device
        // language.
        if (card.displayType == DisplayType.CAROUSEL) {
            val showType = card.showType?.typeName?.lowercase(Locale.ROOT)
            analyticsManager.trackCarouselClick(
                card.id,
                card.title,
                showType
            )
        }
        val itemDataType = card.showType
        when (itemDataType) {
            ShowType.LIVE -> {
                val liveTile = card.data as TileItemUiModel
                // An upcoming live tile ignores the tap completely, with no tracking and no
                // navigation.
                if (liveTile.isUpcoming) {
                    return
                }

                // Order matters. Content that needs no plan plays full screen when there is no
                // inline player. Then the inline player takes over. Only after that is the auth
                // dialog or the refusal toast shown.
                if (!AuthEligibility.needsPlanSelection(
                        liveTile.entitlements, liveTile.showType, accountDataSource, featureFlags,
                        sharedPrefDataSource
                    ) && !resourceProvider.getBoolean(R.bool.enable_inline_player)
                ) {
                    // For example, when no plan is needed and enable_inline_player is false,
                    // playback starts here and neither the tab nor the dialog is reached.
                    playItem(liveTile, referrer)
                    return
                }

                val enableInlinePlayer = resourceProvider.getBoolean(R.bool.enable_inline_player)
                // With the inline player enabled, the tap always lands on the live tab focused on
                // this tile id, even when a plan is needed. The auth dialog below therefore only
                // appears when the inline player is off.
                if (enableInlinePlayer) {
                    (context as? MainActivity)?.selectLiveTab(liveTile.id)
                    return
                }

                // Eligibility is checked against an empty history list. Only eligible users get
                // the dialog; everyone else gets the toast.
                if (AuthEligibility.isEligibleWithHistory(
                        liveTile.entitlements, emptyList<Any>(), authRepository,
                        featureFlags
                    )
                ) {
                    // After the dialog closes, onAuthResult checks needsPlanSelection again.
                    // Playback starts only if no plan is needed any more.
                    AuthDialogMobile
                        .showWithEntitlements(
                            context.supportFragmentManager, liveTile.entitlements, null
                        )
                    { authResult, list ->
                        onAuthResult(liveTile, authResult, list)
                    }
                } else {
                    Toast.makeText(
                        context,
                        resourceProvider.getString(R.string.you_are_not_allowed_to_access_content),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // These types act only when the data is a TileItemUiModel; any other data is ignored
            // silently, without tracking.
            ShowType.REPLAY, ShowType.PROGRAMME, ShowType.VOD -> {
                if (card.data is TileItemUiModel) {
                    youboraRepository.trackCardClick(
                        card.showType?.typeName,
                        card.label
                    )
                    val showItem = card.data
                    // 2x3 portrait rows open the player inside the main list, together with their
                    // sibling items. Otherwise a series id leads to the series page at the tile's
                    // season and episode, and a tile without one opens the show page.
                    if (card.displayType == DisplayType.PORTRAIT_ROW_2x3) {
                        showInMainList(items, showItem)
                    } else if (!showItem.seriesId.isNullOrEmpty()) {
                        NewSeriesActivity.start(
                            context,
                            showItem.seriesId,
                            card.title,
                            showItem.season,
                            showItem.episode,
                            sectionId,
                            sectionTitle,
                            card.imageUrl,
                            referrer
                        )
                    } else {
                        NewShowActivity.startFromSection(context, ShowPayload(showItem), sectionId, sectionTitle, referrer)
                    }
                }
            }

            ShowType.SHOW_ALL -> {
                // Unlike the header path, tracking here uses the card label, and the show-more
                // list is always opened as a non-grid list.
                youboraRepository.trackShowAllClick(
                    card.showType?.typeName,
                    card.label
                )
                val showAll = card.showMoreId
                NewShowMoreActivity.start(
                    context,
                    showAll,
                    card.title,
                    false
                )
            }

            ShowType.SERIES -> {
                youboraRepository.trackCardClick(
                    card.showType?.typeName,
                    card.label
                )
                // With no data, card.id is used as the series id, with season 0 and no episode.
                // Non-null data must be a TileItemUiModel.
                if (card.data != null) {
                    val cardItem = card.data as TileItemUiModel
                    NewSeriesActivity.start(
                        context, cardItem.seriesId, card.title,
                        cardItem.season, cardItem.episode, sectionId,
                        sectionTitle, card.imageUrl, referrer
                    )
                } else {
                    NewSeriesActivity.start(
                        context, card.id, card.title,
                        0, null, sectionId, sectionTitle, card.imageUrl, referrer
                    )
                }
            }

            ShowType.COMPETITION -> {
                // A competition card whose data is not a CompetitionUiModel does nothing.
                if (card.data is CompetitionUiModel) {
                    youboraRepository.trackCardClick(
                        card.showType?.typeName,
                        card.label
                    )
                    context.startActivity(
                        CompetitionActivity.createIntent(
                            context,
                            card.data
                        )
                    )
                }
            }

            ShowType.LIVE_EVENT -> {
                // The smart cast to LiveEventPayload lets the payload go straight into the intent;
                // any other data is ignored.
                if (card.data is LiveEventPayload) {
                    youboraRepository.trackCardClick(
                        card.showType?.typeName,
                        card.label
                    )
                    context.startActivity(
                        LiveEventActivity.createIntent(
                            context,
                            card.data
                        )
                    )
                }
            }

            ShowType.RADIO -> {
                // Radio clicks are never tracked. The service receives the tile itself, and any
                // other data is only logged.
                if (card.data is TileItemUiModel) {
                    NewRadioService.play(
                        context,
                        card.data
                    )
                } else {
                    Timber.i("invalid radio data")
                }
            }

            ShowType.ARTICLE -> {
                val url = card.url
                // An article without a url is ignored. Otherwise it is written to the article
                // history before the web view opens, and it is tracked twice: once as a card click
                // and once as an "article" content click.
                if (url != null) {
                    youboraRepository.trackCardClick(
                        card.showType?.typeName,
                        card.label
                    )
                    ArticleHistory.getInstance(context.applicationContext)
                        .add(card)
                    WebViewActivity.start(context, url, "", true)
                    analyticsManager.trackContentClick(
                        card.id,
                        card.title,
                        "article"
                    )
                }
            }

            else -> {
                // Unknown types, and a card with a null show type, only produce this debug log.
                Log.d("alp", "other card clicked: $itemDataType")
            }
        }
    }

    /**
     * authResult and list are not read. The decision rests only on re-evaluating
     * needsPlanSelection against the current account and preferences state, so a closed dialog
     * that changed nothing starts no playback.
     */
    private fun onAuthResult(
        liveTile: TileItemUiModel,
        authResult: Boolean,
        list: List<*>?
    ) {
        if (!AuthEligibility.needsPlanSelection(
                liveTile.entitlements, liveTile.showType, accountDataSource,
                featureFlags, sharedPrefDataSource
            )
        ) {
            playItem(liveTile, referrer)
        }
    }

    /**
     * referrer is passed on to the player.
     */
    private fun playItem(liveTile: TileItemUiModel, referrer: String?) {
        // The external player is used only when the tile has a channel type and the feature flag
        // is on. In that case it receives the channel type and channel id, not a PlaybackItem, and
        // the referrer is not passed.
        val channelType = liveTile.channelType
        if (channelType != null && featureFlags.isExternalPlayerEnabled) {
            externalPlayerManager.play(
                context, channelType, liveTile.channelId, resourceProvider
            )
        } else {
            // Otherwise the tile is converted directly into a PlaybackItem, with no show or series
            // lookup.
            ExoPlayerActivity.start(
                context, PlaybackItem.fromTile(liveTile),
                referrer
            )
        }
    }
}
