/*
 * Shows search results as a vertical list of sections, each a one-row title followed by that
 * section's result tiles, and sends tile taps to a CardClickHandler. onCreate fills the injected
 * fields through a Dagger component. onViewCreated then gets the SearchViewModel from the activity
 * component, builds the click handler from those fields and the view model, and wires the
 * RecyclerView to one ConcatAdapter. submitSections swaps the sections inside that ConcatAdapter.
 * The DisposableBag given to the click handler is cleared when the view is destroyed.
 */
package com.welmeren.presentation.search

import analytics.AnalyticsManager
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.ActivityComponent
import app.binding.FragmentSearchBinding
import app.binding.SearchSectionTitleBinding
import app.home.cards.CardClickHandler
import app.home.cards.SearchViewModel
import com.welmeren.common.SSApplication
import com.welmeren.common.presentation.player.ExternalPlayerManager
import com.tnmarketing.craftsy.R
import datasource.AccountDataSource
import datasource.FeatureFlagDataSource
import di.ComponentLookup
import di.ComponentProvider
import disposables.DisposableBag
import ui.ArticleCard
import ui.HeaderItem
import javax.inject.Inject
import data.repository.AuthRepository
import data.repository.SeriesRepository
import data.repository.ShowRepository
import app.tiles.ResourceProvider

class SearchFragment : Fragment() {
    /**
     * The injected fields are filled in onCreate. onViewCreated passes all of them into
     * CardClickHandler, so injection has to come first.
     */
    @Inject
    lateinit var showRepository: ShowRepository

    @Inject
    lateinit var seriesRepository: SeriesRepository

    @Inject
    lateinit var accountDataSource: AccountDataSource

    @Inject
    lateinit var authRepository: AuthRepository

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var resourceProvider: ResourceProvider

    @Inject
    lateinit var externalPlayerManager: ExternalPlayerManager

    @Inject
    lateinit var featureFlags: FeatureFlagDataSource

    private lateinit var binding: FragmentSearchBinding
    private lateinit var viewModel: SearchViewModel
    private var cardClickHandler: CardClickHandler? = null
    /**
     * Shared with CardClickHandler and cleared in onDestroyView, so the work it tracks is tied to
     * the view's lifetime rather than the fragment's.
     */
    private val disposables = DisposableBag()
    /**
     * Created with the fragment and kept as the RecyclerView's only adapter. Sections are added
     * and removed inside it rather than replacing the RecyclerView's adapter.
     */
    private val concatAdapter = ConcatAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerSearchComponent.builder()
            .appComponent(SSApplication.getAppComponent(context))
            .build()
            .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FragmentSearchBinding.inflate(inflater, container, false).also {
        binding = it
    }.root

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Looked up through the hosting activity's ActivityComponent. Its searchConfig and
        // sharedPrefDataSource feed the click handler below.
        viewModel = ComponentProvider.getViewModel(
            SearchViewModel::class.java,
            ComponentLookup.lookup(activity, ActivityComponent::class.java),
            this
        )

        // Rebuilt on every view creation. ResultsAdapter reads this field at click time, so taps
        // use the newest handler.
        cardClickHandler = CardClickHandler(
            requireActivity(),
            showRepository,
            seriesRepository,
            accountDataSource,
            resourceProvider,
            authRepository,
            viewModel.searchConfig,
            externalPlayerManager,
            featureFlags,
            viewModel.sharedPrefDataSource,
            "search",
            analyticsManager,
            disposables
        )

        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@SearchFragment.context, RecyclerView.VERTICAL, false)
            adapter = concatAdapter
            val spacing = this@SearchFragment.resources.getDimensionPixelSize(R.dimen.spacing_medium)
            addItemDecoration(SpacingDecoration(spacing))
        }
    }

    /**
     * Drops every current section and rebuilds from data, with one TitleAdapter (empty text when
     * the title is null) followed by one ResultsAdapter per HeaderItem. Two items give four child
     * adapters in the order title, results, title, results. An empty list leaves the list blank.
     */
    fun submitSections(data: List<HeaderItem>) {
        for (adapter in concatAdapter.adapters) {
            concatAdapter.removeAdapter(adapter)
        }
        data.forEach {
            val titleAdapter = TitleAdapter(it.title ?: "")
            val adapter = ResultsAdapter()
            adapter.setData(it.sourceId, it.sourceName, it.items)
            concatAdapter.addAdapter(titleAdapter)
            concatAdapter.addAdapter(adapter)
        }
    }

    /**
     * Holds one section's cards. sourceId and sourceName are only passed back to the click handler
     * along with a tapped card.
     */
    inner class ResultsAdapter : RecyclerView.Adapter<ResultsAdapter.TileViewHolder>() {
        private var sourceId: String? = null
        private var sourceName: String? = null
        private var items: List<ArticleCard> = emptyList()

        inner class TileViewHolder(val tileView: SearchTileView) : RecyclerView.ViewHolder(tileView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileViewHolder = TileViewHolder(
            SearchTileView(
                parent.context,
                layoutRes = R.layout.tile_view_search
            )
        )

        override fun onBindViewHolder(holder: TileViewHolder, position: Int) = bindItem(holder, position)

        /**
         * Makes each attached tile fill the row width. When the tile has no layout params yet, the
         * width is left as it is.
         */
        override fun onViewAttachedToWindow(holder: TileViewHolder) {
            super.onViewAttachedToWindow(holder)
            val layoutParams = holder.tileView.layoutParams
            if (layoutParams != null) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        override fun getItemCount() = items.size

        /**
         * The click lambda captures position at bind time and reads items when the tap happens.
         */
        fun bindItem(holder: TileViewHolder, position: Int) {
            holder.tileView.bind(items[position])
            // A non-clickable card gets an empty listener rather than none, which replaces any
            // listener left on a recycled holder by a clickable card.
            if (!items[position].isClickable) {
                // Clicks on these tiles are ignored
                holder.tileView.setOnClickListener { }
            } else {
                holder.tileView.setOnClickListener {
                    cardClickHandler?.onCardClicked(
                        sourceId,
                        sourceName,
                        items[position]
                    )
                }
            }
        }

        /**
         * Replaces the data without any notify call. submitSections sets it before adding the
         * adapter to the ConcatAdapter.
         */
        fun setData(sourceId: String?, sourceName: String?, items: List<ArticleCard>) {
            this.sourceId = sourceId
            this.sourceName = sourceName
            this.items = items
        }
    }

    /**
     * Puts spacing pixels above a row unless it is the list's first. The other sides keep what
     * super set.
     */
    inner class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // The position is counted across the whole ConcatAdapter, so only the first section's
            // title goes without spacing. Every tile and every later title gets spacing on top. A
            // view with no adapter position gets -1 and so also gets spacing.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = spacing
            }
        }
    }

    /**
     * Adapter with exactly one row that shows a section title.
     */
    inner class TitleAdapter(private val title: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = TitleViewHolder(SearchSectionTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int {
            return 1
        }

        inner class TitleViewHolder(val binding: SearchSectionTitleBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            /**
             * onCreateViewHolder only ever creates a TitleViewHolder, so this check holds for
             * every holder bound here.
             */
            if (holder is TitleViewHolder) {
                holder.binding.searchSectionTitle.text = title
            }
        }
    }
}
