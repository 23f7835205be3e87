/*
 * Loads a detail page's data from the repositories and turns it into LiveData for the screen: a
 * show or series model plus a list of header sections. Every load goes through load, which
 * subscribes on the io scheduler, delivers on the main thread and reports failures through
 * loadError, while the watchlist add reports failures through the toast message instead. inject
 * must run before any load, because it sets seriesRepository and the base members.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import base.ActivityComponent
import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.base.ShowPayload
import com.welmeren.common.data.models.base.SingleLiveData
import com.welmeren.common.presentation.models.SectionUiModel
import com.welmeren.common.presentation.models.SeriesUiModel
import com.welmeren.common.presentation.models.ShowUiModel
import data.repository.SeriesRepository
import di.ActivityViewModelOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import ui.ArticleCard
import ui.HeaderItem
import viewmodel.BaseViewModelInjector_MembersInjector

/**
 * The view model of a show, series or show-more page: it loads the page's show, series or
 * sections, and adds content to the watchlist. Its sharedPrefDataSource is what the page's card
 * click handler checks the free content and entitlement settings with.
 */
class DetailViewModel : BaseViewModel() {
    lateinit var seriesRepository: SeriesRepository

    val show = MutableLiveData<ShowUiModel>()
    val series = MutableLiveData<SeriesUiModel>()

    /** The page's sections, each a header over its cards (a show's related content, a series' seasons). */
    val sections = MutableLiveData<List<HeaderItem>>()

    /** The message of a page that could not be loaded. */
    val loadError = MutableLiveData<String>()

    /** The title of what was just added to the watchlist. */
    val addedToWatchlist = SingleLiveData<String>()

    override fun inject(owner: ActivityViewModelOwner) {
        // The cast throws if the owner is not an ActivityComponent.
        val appComponent = (owner as ActivityComponent).appComponent()
        BaseViewModelInjector_MembersInjector.injectAll(this, appComponent)
        seriesRepository = appComponent.seriesRepository()
    }

    /** Loads the show the payload names, sending its page's analytics event. */
    fun loadShow(payload: ShowPayload) {
        // The lambda receives the page's analytics data, which may be null, and only a non-null
        // value is passed on to onAnalyticsEvent.
        load(showRepository.getShow(payload.contentType, payload.parentId, payload.id) { it?.let(::onAnalyticsEvent) }) {
            show.value = it
            // Empty related groups are dropped so that no header appears without cards, and these
            // headers are built without a display type, unlike those from toHeader.
            sections.value = it.relatedCards.filter { group -> group.items.isNotEmpty() }
                .map { group -> HeaderItem(group.id, group.title, group.id, group.title, group.items) }
        }
    }

    /** Loads the series with its seasons. */
    fun loadSeries(seriesId: String?) {
        load(seriesRepository.getSeries(seriesId)) {
            series.value = it
            // Series sections are kept even when they are empty, unlike in loadShow and
            // loadSections.
            sections.value = it.sections.map(::toHeader)
        }
    }

    /** Loads the sections of a "show more" list. */
    fun loadSections(sectionId: String?) {
        // A null section id is sent as an empty string.
        load(sectionsRepository.getSectionsInBackground(sectionId.orEmpty())) { page ->
            sections.value = page.sections.filter { it.tiles.isNotEmpty() }.map(::toHeader)
        }
    }

    /** Adds the content to the signed-in user's watchlist; title is what the page calls it. */
    fun addToWatchlist(id: String, title: String) {
        // Success posts the title once through SingleLiveData; a failure goes to the shared toast
        // message rather than loadError, so the page stays up.
        addDisposable(
            watchlistDataSource.add(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ addedToWatchlist.value = title }, { getToastMessage().value = extractErrorMessage(it) })
        )
    }

    /**
     * Shared by the three loaders; T is bounded by Any because loaded takes a non-null value.
     */
    private fun <T : Any> load(request: Observable<T>, loaded: (T) -> Unit) {
        addDisposable(
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loaded) { loadError.value = extractErrorMessage(it) }
        )
    }

    private fun toHeader(section: SectionUiModel): HeaderItem {
        // The section's type string picks one display type, which is used for the header and for
        // every card under it.
        val displayType = DisplayType.fromValue(section.type)
        return HeaderItem(section.id, section.title, section.id, section.title, section.tiles.map { ArticleCard(it, displayType) }, displayType)
    }
}
