/*
 * Holds the search screen's state as LiveData and pages the articles tab's sections. search
 * records a trimmed query in history, runs the repository call on the io scheduler, and posts the
 * results or the error on the main thread, clearing loading either way. sectionItems stays null
 * until loadSection builds a pager over the endpoint.
 */
package app.home.cards

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import com.welmeren.common.data.models.DisplayType
import com.welmeren.common.data.models.api.models.ServiceMessages
import kotlinx.coroutines.flow.Flow
import mapper.ApiModelMapper
import ui.ArticleCard
import app.viewmodel.BaseViewModel
import base.ActivityComponent
import di.ActivityViewModelOwner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import search.SearchRepository
import ui.HeaderItem

/**
 * Search: runs queries against the content API and keeps the history of queries for suggestions.
 * It also pages the articles tab's sections in from the articles API.
 */
class SearchViewModel : BaseViewModel() {
    /**
     * Set by inject through the activity component; calling search or the history methods before
     * that throws.
     */
    lateinit var searchRepository: SearchRepository

    /** The result sections of the latest search; empty when nothing matched. */
    val searchResults = MutableLiveData<List<HeaderItem>>()
    val loading = MutableLiveData<Boolean>()
    val error = MutableLiveData<Throwable>()
    /** The earlier queries, newest first. */
    val searchSuggestions = MutableLiveData<List<String>>()

    override fun inject(owner: ActivityViewModelOwner) {
        (owner as ActivityComponent).inject(this)
    }

    fun loadSearchHistory() {
        searchSuggestions.value = searchRepository.getSearchHistory()
    }

    /** Searches for the query and adds it to the history; an empty query is not searched. */
    fun search(query: String?) {
        val text = query?.trim()
        // A null or blank query returns here, so it is not recorded and loading is left untouched.
        if (text.isNullOrEmpty()) return
        // Recorded before the request, so a query that fails is still in the history.
        searchRepository.addToHistory(text)
        loading.value = true
        addDisposable(
            searchRepository.search(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loading.value = false
                    searchResults.value = it
                }, {
                    loading.value = false
                    error.value = it
                })
        )
    }

    fun clearSearchHistory() {
        searchRepository.clearSearchHistory()
        searchSuggestions.value = emptyList()
    }

    private val serviceMessages = MutableLiveData<ServiceMessages>()
    private var sectionItems: Flow<PagingData<Any>>? = null

    /** The service messages that came with the articles' first page. */
    fun serviceMessages(): LiveData<ServiceMessages> = serviceMessages

    /** Sets up the paged sections of the endpoint (the articles' full address). */
    fun loadSection(endPoint: String) {
        // Each call replaces the flow, and nothing loads until a caller collects it.
        sectionItems = Pager(PagingConfig(PAGE_SIZE)) { ArticlesPagingSource(endPoint) }.flow
    }

    /** The headers and article cards of the section that loadSection set up, a page at a time. */
    fun sectionItems(): Flow<PagingData<Any>>? = sectionItems

    /** The pages (from 1) of the articles; each section's header comes with its first page. */
    private inner class ArticlesPagingSource(private val endPoint: String) : PagingSource<Int, Any>() {
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> = try {
            // A null key means the first load, which is page 1.
            val page = params.key ?: 1
            val response = sectionsRepository.getArticleSections(endPoint, params.loadSize, page).response
            // postValue is used because load runs in a coroutine, possibly off the main thread.
            if (page == 1) response?.serviceMessages?.let { serviceMessages.postValue(it) }
            val items = response?.sections.orEmpty().flatMap { section ->
                val cards = section.tiles.orEmpty().map { ArticleCard(ApiModelMapper.mapTile(it), DisplayType.ARTICLE, it.publishedUrl) }
                // Page 1 gives each section's header (which also holds its cards) followed by the
                // cards themselves, and later pages give only cards, so two sections of 3 tiles
                // make 8 items on page 1.
                if (page == 1) listOf(HeaderItem(section.id, section.title, section.id, section.title, cards, DisplayType.ARTICLE)) + cards else cards
            }
            // Without lastPage the current page counts as the last one, which ends paging.
            val lastPage = response?.lastPage ?: page
            // Page 2 of 3 gets keys 1 and 3; page 1 has no previous key and the last page has no
            // next key.
            LoadResult.Page(items, if (page > 1) page - 1 else null, if (page < lastPage) page + 1 else null)
        } catch (e: Exception) {
            // Any failure becomes an Error load state instead of a crash.
            LoadResult.Error(e)
        }
    }

    private companion object {
        const val PAGE_SIZE = 10
    }
}
