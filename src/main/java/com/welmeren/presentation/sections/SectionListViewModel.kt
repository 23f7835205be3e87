/*
 * Turns API sections into header items for SectionListFragment, through two paths. loadSections
 * joins a section fetch with a resume-play fetch and puts the resume row first. loadPage fetches a
 * page of sections at a url. Both end in loaded or failed, which set loadError and sections in a
 * fixed order; service messages go out on their own.
 */
package com.welmeren.presentation.sections

import androidx.lifecycle.MutableLiveData
import app.viewmodel.BaseViewModel
import base.ActivityComponent
import com.tnmarketing.craftsy.R
import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.api.Section
import com.welmeren.common.data.models.api.models.ServiceMessages
import com.welmeren.common.data.models.api.models.resumeplay.ResumePlayVideo
import com.welmeren.common.data.models.base.LiveEventPayload
import com.welmeren.common.presentation.models.CompetitionUiModel
import com.welmeren.common.presentation.models.SectionUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import di.ActivityViewModelOwner
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import mapper.ApiModelMapper
import types.ShowType
import ui.ArticleCard
import ui.HeaderItem
import viewmodel.BaseViewModelInjector_MembersInjector

/**
 * The sections of a page as headers over their cards: a section of the content API (home gets the
 * signed-in user's resume-play row first), or a page of sections at a url (the live guide).
 */
class SectionListViewModel : BaseViewModel() {
    val sections = MutableLiveData<List<HeaderItem>>()
    /**
     * Null after a success, the throwable after a failure.
     */
    val loadError = MutableLiveData<Throwable?>()
    val serviceMessages = MutableLiveData<ServiceMessages?>()

    override fun inject(owner: ActivityViewModelOwner) {
        // The owner must be an ActivityComponent, or the cast throws.
        BaseViewModelInjector_MembersInjector.injectAll(this, (owner as ActivityComponent).appComponent())
    }

    /** Loads the section's page; with resume play, a signed-in user's row of videos to go on with leads it. */
    fun loadSections(sectionId: String, withResumePlay: Boolean) {
        // Guests and non-home pages skip the fetch; a resume-play error becomes an empty list, so
        // only a failed section fetch reaches failed.
        val resumePlay: Observable<List<ResumePlayVideo>> = if (withResumePlay && !isGuest()) {
            sectionsRepository.getResumePlayItems(sharedPrefDataSource.getUserId(), resourceProvider.getString(R.string.client_uuid_key))
                .onErrorReturnItem(emptyList())
        } else {
            Observable.just(emptyList())
        }
        addDisposable(
            Observable.zip(sectionsRepository.getSections(sectionId), resumePlay) { page, videos ->
                val response = page.response
                // A null response gives no headers, and sections with null or empty tiles are
                // dropped before mapping.
                val headers = response?.sections.orEmpty().filter { !it.tiles.isNullOrEmpty() }.map(::toHeader)
                // postValue, not value, because the zip runs on the io scheduler.
                serviceMessages.postValue(response?.serviceMessages)
                // The resume row leads when there is one: three sections and a row give four
                // headers.
                listOfNotNull(resumePlayRow(videos, headers)) + headers
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loaded(it) }, { failed(it) })
        )
    }

    /** Loads the page of sections at the url (relative to the API's address). */
    fun loadPage(url: String) {
        addDisposable(
            sectionsRepository.fetchHome(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ page ->
                    serviceMessages.value = page.serviceMessages
                    // Runs on the main thread, so value is set directly; only sections with tiles
                    // are kept.
                    loaded(page.sections.filter { it.tiles.isNotEmpty() }.map(::toHeader))
                }, { failed(it) })
        )
    }

    private fun loaded(headers: List<HeaderItem>) {
        // The error is cleared before the sections arrive, so the fragment hides its panel first.
        loadError.value = null
        sections.value = headers
    }

    private fun failed(error: Throwable) {
        // The empty list comes first, so the progress view goes and old cards clear before the
        // error shows.
        sections.value = emptyList()
        loadError.value = error
    }

    private fun toHeader(section: Section): HeaderItem {
        val displayType = DisplayType.fromValue(section.type)
        val cards = section.tiles.orEmpty().map { tile ->
            val item = ApiModelMapper.mapTile(tile)
            // Competition and live-event cards carry what their screens are opened with
            val data: Any = when (item.showType) {
                ShowType.COMPETITION -> CompetitionUiModel(item.id, item.title, item.description, item.imageUrl, tile.publishedUrl, tile.mediaTypes)
                // The live-event status is "upcoming" only when the start time is later than now;
                // a missing start time gives null.
                ShowType.LIVE_EVENT -> LiveEventPayload(item.id, item.title, item.subtitle, item.description, null,
                    if (item.startTime?.isAfterNow == true) "upcoming" else null, item.imageUrl, null, null)
                else -> item
            }
            // Only show-all tiles carry the section's id; all other cards get null there.
            ArticleCard(data, displayType, tile.publishedUrl, if (item.showType == ShowType.SHOW_ALL) section.id else null, item)
        }
        return HeaderItem(section.id, section.title, section.id, section.title, cards, displayType, section.id)
    }

    private fun toHeader(section: SectionUiModel): HeaderItem {
        val displayType = DisplayType.fromValue(section.type)
        // These tiles become cards as they are, with no mapping.
        return HeaderItem(section.id, section.title, section.id, section.title, section.tiles.map { ArticleCard(it, displayType) }, displayType)
    }

    /** The tiles of the page that the user has started, with how far they got; null for none. */
    private fun resumePlayRow(videos: List<ResumePlayVideo>, headers: List<HeaderItem>): HeaderItem? {
        // Only cards whose data is a TileItemUiModel can match, so competition and live-event
        // cards never appear in the row.
        val tiles = headers.flatMap { it.items }.mapNotNull { it.data as? TileItemUiModel }
        // Keeps the videos' order and drops videos with no tile on the page; when tiles share an
        // id, the first wins, copied with the video's progress.
        val started = videos.mapNotNull { video ->
            tiles.firstOrNull { it.id == video.id }?.let { tile ->
                ArticleCard(TileItemUiModel(
                    id = tile.id, title = tile.title, subtitle = tile.subtitle, description = tile.description,
                    imageUrl = tile.imageUrl, entitlements = tile.entitlements, subscriptions = tile.subscriptions,
                    showType = tile.showType, contentType = tile.contentType, parentId = tile.parentId, seriesId = tile.seriesId,
                    season = tile.season, episode = tile.episode, uuid = tile.uuid, progress = video.progress,
                ))
            }
        }
        // No started tiles means no row, and loadSections then adds none.
        if (started.isEmpty()) return null
        val title = resourceProvider.getLocalisedString(R.string.continue_watching)
        return HeaderItem(RESUME_PLAY, title, RESUME_PLAY, title, started)
    }

    private companion object {
        const val RESUME_PLAY = "resume-play"
    }
}
