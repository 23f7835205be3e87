package app.home.cards

import androidx.lifecycle.MutableLiveData
import app.viewmodel.BaseViewModel
import base.ActivityComponent
import di.ActivityViewModelOwner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import search.SearchRepository
import ui.HeaderItem

/**
 * Search: runs queries against the content API and keeps the history of queries for suggestions.
 */
class SearchViewModel : BaseViewModel() {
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
        if (text.isNullOrEmpty()) return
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
}
