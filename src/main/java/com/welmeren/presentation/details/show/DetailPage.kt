/*
 * Subclasses supply analyticsOrigin and may change spanCount and onSections; everything else is
 * shared. injectDependencies builds a DetailsComponent and gets the DetailViewModel, then onCreate
 * inflates the layout and observes the view model's sections, load error, watchlist result and
 * toast message. A subclass calls offerWatchlist once it knows its show, which stores the id and
 * title that addToWatchlist later sends. The disposables passed to card binding are disposed with
 * the activity.
 */
package com.welmeren.presentation.details.show

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.ShowActivityBinding
import app.home.cards.BaseShowDetailActivity
import app.viewmodel.DetailViewModel
import com.tnmarketing.craftsy.R
import com.welmeren.common.SSApplication
import di.ComponentProvider
import disposables.DisposableBag
import ui.HeaderItem

/**
 * What the show, series and show-more pages share on BaseShowDetailActivity: their component and
 * view model, the page layout with its loading and not-available states, the sections of cards
 * (whose clicks the base routes through CardClickHandler), and "add to my list" for the page's
 * show or series.
 */
abstract class DetailPage : BaseShowDetailActivity() {
    lateinit var viewModel: DetailViewModel
    lateinit var binding: ShowActivityBinding
    private val disposables = DisposableBag()

    /** The id and title of what "add to my list" adds; null while the page has none. */
    private var listItem: Pair<String, String>? = null

    override val detailViewModel: DetailViewModel
        get() = viewModel

    /** Where the page's card clicks are reported from. */
    protected abstract val analyticsOrigin: String

    /** The columns of the page's cards. */
    protected open val spanCount: Int
        get() = resources.getInteger(R.integer.section_grid_span)

    override fun injectDependencies() {
        val component = DetailsComponent(SSApplication.getAppComponent(this))
        component.inject(this)
        viewModel = ComponentProvider.getViewModel(DetailViewModel::class.java, component, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShowActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.showGridListRecycler.layoutManager = GridLayoutManager(this, spanCount)
        binding.contentProgressBar.progressBar.visibility = View.VISIBLE
        binding.addToWatchlistTv.setOnClickListener { onWatchlistClick(!accountDataSource.isLoggedIn, it) }
        viewModel.sections.observe(this) {
            // Any sections result, even an empty list, ends the loading state.
            binding.contentProgressBar.root.visibility = View.GONE
            onSections(it)
        }
        viewModel.loadError.observe(this) {
            // A load error hides the spinner and shows its message in the not-available layout
            // instead of the sections.
            binding.contentProgressBar.root.visibility = View.GONE
            binding.contentNotAvailableLayout.containerLayout.visibility = View.VISIBLE
            binding.contentNotAvailableLayout.contentNotAvailableText.text = it
        }
        viewModel.addedToWatchlist.observe(this) {
            // On success the button stays disabled and the tick shows.
            binding.showWatchlistProgress.visibility = View.GONE
            binding.showAnimatedTick.visibility = View.VISIBLE
            showAddedToListSnackbar(binding.addToWatchlistTv, resourceProvider, it)
        }
        viewModel.getToastMessage().observe(this) {
            // A message here ends the add attempt: the spinner goes and the button is enabled
            // again; an empty message shows no toast.
            binding.showWatchlistProgress.visibility = View.GONE
            binding.addToWatchlistTv.isEnabled = true
            if (!it.isNullOrEmpty()) Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        }
    }

    /** Shows the page's sections; by default the first one's cards (all of them on a tablet grid). */
    protected open fun onSections(sections: List<HeaderItem>) {
        showSections(sections, true)
    }

    protected fun showSections(sections: List<HeaderItem>, useGrid: Boolean) {
        // An empty list leaves the recycler unbound.
        if (sections.isNotEmpty()) {
            bindItemsToRecycler(sections, binding.showGridListRecycler, analyticsOrigin, disposables, useGrid)
        }
    }

    /** Offers "add to my list" for that show or series when the watchlist is on; ticked when it is on the list. */
    protected fun offerWatchlist(id: String?, title: String?) {
        // With no id or with the watchlist off, nothing is shown and any earlier listItem stays.
        if (id == null || !featureFlagDataSource.isWatchlistEnabled) return
        listItem = id to title.orEmpty()
        binding.addToWatchlistTv.visibility = View.VISIBLE
        // A logged-out user never sees the tick, and a watchlist not yet loaded counts as empty.
        val listed = accountDataSource.isLoggedIn && viewModel.watchlistDataSource.watchlist.value.orEmpty().any { it.id == id }
        binding.showAnimatedTick.visibility = if (listed) View.VISIBLE else View.GONE
    }

    override fun addToWatchlist(v: View) {
        // Nothing happens before offerWatchlist has stored an item, and the button stays enabled.
        val (id, title) = listItem ?: return
        // Disabled until the view model answers, so repeated taps send one request.
        v.isEnabled = false
        binding.showWatchlistProgress.visibility = View.VISIBLE
        viewModel.addToWatchlist(id, title)
    }

    override fun onDestroy() {
        // Disposed before super, so the card subscriptions end with the page.
        disposables.dispose()
        super.onDestroy()
    }
}
