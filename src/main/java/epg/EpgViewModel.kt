/*
 * Serves the live guide from the sections repository. A minute-by-minute poll fills sections, the
 * channel switcher and the error flag. A one-off load fills a day's programme groups, and choosing
 * a channel loads or clears the external product. The poll runs in one disposable that
 * pauseUpdates ends and loadNowPlaying replaces, so only one poll runs at a time, with its results
 * delivered on the main thread.
 */
package epg

import androidx.lifecycle.MutableLiveData
import app.viewmodel.BaseViewModel
import base.ActivityComponent
import cards.CardGroup
import com.welmeren.common.data.models.api.models.ExternalProductUiModel
import com.welmeren.common.presentation.models.SectionUiModel
import di.ActivityViewModelOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import ui.ArticleCard
import ui.HeaderItem
import viewmodel.BaseViewModelInjector_MembersInjector

/**
 * The live guide: each channel with what is on now (kept up to date while the guide shows), the
 * channels to switch between, the guide of a day by channel, and the product a channel sells.
 */
class EpgViewModel : BaseViewModel() {
    /** What the guide offers: a channel switcher. */
    class Config(val isChannelListEnabled: Boolean)

    /**
     * Always built with the channel list on.
     */
    val config = Config(true)
    val sections = MutableLiveData<List<SectionUiModel>>()
    val epgGroups = MutableLiveData<List<CardGroup>>()
    val showError = MutableLiveData<Boolean>()
    val channels = MutableLiveData<List<HeaderItem>>()
    val externalProduct: MutableLiveData<ExternalProductUiModel> get() = externalProductData
    /**
     * Set by the first successful poll when it tracks the screen, so later polls and restarts do
     * not track it again.
     */
    private var analyticsLogged = false
    private var nowPlaying: Disposable? = null

    /** What the guide's date paths end with: midnight in the user's time zone. */
    val epgDateSuffix: String get() = getMidnightTimeSuffix()

    override fun inject(owner: ActivityViewModelOwner) {
        // Fails with ClassCastException unless the owner is an ActivityComponent; the fields come
        // from its app component.
        BaseViewModelInjector_MembersInjector.injectAll(this, (owner as ActivityComponent).appComponent())
    }

    /** Whether the guide's page view was already tracked (by the screen that opened it). */
    fun setAnalyticsLogged(logged: Boolean) {
        analyticsLogged = logged
    }

    /** Loads what is on now on each channel at the url; with updates, again every minute. */
    fun loadNowPlaying(url: String, updates: Boolean) {
        // Ends any earlier poll first, so calling this again never leaves two polls running.
        pauseUpdates()
        // With updates, the first tick comes at once and then one every minute; without, a single
        // tick loads once.
        val ticks = if (updates) Observable.interval(0, UPDATE_MINUTES, TimeUnit.MINUTES) else Observable.just(0L)
        // switchMap drops a fetch that is still running when the next tick arrives, so an older
        // page never overwrites a newer one.
        nowPlaying = ticks.switchMap { sectionsRepository.fetchHome(url).subscribeOn(Schedulers.io()) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                if (!analyticsLogged) {
                    trackScreen("Live TV", "view", url)
                    analyticsLogged = true
                }
                showError.value = false
                sections.value = page.sections
                channels.value = page.sections.map { HeaderItem(it.id, it.title, it.id, it.title) }
            }, {
                // An error ends the whole chain, ticks included, so polling stops until
                // loadNowPlaying is called again.
                showError.value = true
            })
        addDisposable(nowPlaying)
    }

    /** Stops the now-playing updates, e.g. while the guide is not shown. */
    fun pauseUpdates() {
        nowPlaying?.dispose()
        nowPlaying = null
    }

    /** Loads the guide of a day (the url names it), each channel with its programmes. */
    fun loadEpgForDate(url: String) {
        addDisposable(
            sectionsRepository.fetchHome(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page ->
                    epgGroups.value = page.sections.map { section -> CardGroup(section.id, section.title, section.tiles.map { ArticleCard(it) }) }
                }, {
                    // On failure the groups are emptied rather than left showing an earlier day.
                    epgGroups.value = emptyList()
                })
        )
    }

    /** Loads what the selected channel (of that type) sells outside the app, for the buy button. */
    fun loadSection(type: String?, id: String) {
        // Keyed by the channel id and the stored user id.
        loadExternalProduct(id, sharedPrefDataSource.getUserId())
    }

    /** The default channel sells nothing. */
    fun loadDefaultSection() {
        clearExternalProduct()
    }

    private companion object {
        const val UPDATE_MINUTES = 1L
    }
}
