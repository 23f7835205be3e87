/*
 * Shows the user's watchlist as a two-column grid of tiles, with an empty-state panel and an error
 * panel as the other two views. Setup waits until the host activity's lifecycle reports creation.
 * It then obtains the view model, starts observing its watchlist LiveData and builds the adapter.
 * Every emitted list goes through showWatchlist, which submits it and picks the visible views by
 * list emptiness and by whether the device is a tablet. Tile taps are forwarded to
 * PlaybackLauncher together with the view model.
 */
package com.welmeren.presentation.watchlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import base.BaseFragment
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.presentation.player.ExternalPlayerManager
import com.tnmarketing.craftsy.R
import base.ActivityComponent
import app.binding.FragmentWatchlistBinding
import di.ComponentLookup
import di.ComponentProvider
import playback.PlaybackLauncher
import ui.WatchlistView
import app.tiles.ClientUtils
import watchlist.WatchlistAdapter
import watchlist.WatchlistViewModel

class WatchlistFragment : BaseFragment(), WatchlistView {

    /**
     * Assigned only inside the lifecycle callback set up in onViewCreated; observeWatchlist,
     * initComponents and onTileClicked read it and throw if they run before that assignment.
     */
    private lateinit var watchlistViewModel: WatchlistViewModel
    private lateinit var fragmentWatchlistBinding: FragmentWatchlistBinding
    /**
     * Stays null until initComponents builds it, and the ?. call in showWatchlist skips submitList
     * while it is null.
     */
    private var watchlistAdapter: WatchlistAdapter? = null
    private var externalPlayerManager: ExternalPlayerManager? = null

    companion object {
        fun newInstance() = WatchlistFragment()
    }

    override fun onCreateView(
       inflater: LayoutInflater,
       container: ViewGroup?,
       savedInstanceState: Bundle?
    ): View {
        // The root is not attached here (false) because the fragment manager adds the returned
        // view itself; the binding is kept so later callbacks can reach the views.
        fragmentWatchlistBinding = FragmentWatchlistBinding.inflate(inflater, container, false)
        return fragmentWatchlistBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the fragment has no activity, none of the setup below runs.
        activity?.let { act ->
            act.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    // Detaches itself first so the activity's lifecycle no longer holds this
                    // fragment-bound callback once the one-time setup has run.
                    activity?.lifecycle?.removeObserver(this)
                    watchlistViewModel = ComponentProvider.getViewModel(
                        WatchlistViewModel::class.java,
                        ComponentLookup.lookup(activity, ActivityComponent::class.java),
                        this@WatchlistFragment
                    )
                    // Starting state until the first list arrives: empty panel shown, grid hidden.
                    fragmentWatchlistBinding.watchlistEmptyLayout.apply {
                        root.visibility = View.VISIBLE
                    }
                    fragmentWatchlistBinding.recyclerView.visibility = View.GONE
                    // Both calls read watchlistViewModel, so they must stay after its assignment
                    // above.
                    observeWatchlist()
                    initComponents()
                    // Only call refresh() when signed in
                    if (watchlistViewModel.ensureAccount().isLoggedIn() && ClientUtils.isTablet(context)) {
                        watchlistViewModel.refresh()
                    }
                }
            })
        }
    }

    private fun initComponents() {
        fragmentWatchlistBinding.watchlistEmptyLayout.apply {
            // Both texts come from the view model's resource provider; only the heading passes
            // through ClientUtils.formatTitle.
            heading.text = ClientUtils.formatTitle(watchlistViewModel.resourceProvider.getString(R.string.empty_watchlist))
            subHeading.text = watchlistViewModel.resourceProvider.getString(R.string.empty_watchlist_sub_heading)
        }
        // Two columns, scrolling vertically, not reversed.
        fragmentWatchlistBinding.recyclerView.layoutManager = GridLayoutManager(
            context,
            2,
            GridLayoutManager.VERTICAL,
            false
        )
        watchlistAdapter = WatchlistAdapter(this)
        fragmentWatchlistBinding.recyclerView.adapter = watchlistAdapter
    }

    /**
     * A null list changes nothing. On a tablet, an empty list shows only the empty panel, and a
     * non-empty list shows only the grid. On a phone, both empty and non-empty lists hide the grid
     * and the empty panel and show the error panel.
     */
    private fun showWatchlist(showList: List<TileItemUiModel>?) {
        if (null != showList) {
            // The list is submitted to the adapter before any visibility is decided, whatever its
            // size.
            watchlistAdapter?.submitList(showList)
            if (showList.isEmpty()) {
                fragmentWatchlistBinding.recyclerView.visibility = View.GONE
                if (ClientUtils.isTablet(context)) {
                    fragmentWatchlistBinding.watchlistEmptyLayout.root.visibility = View.VISIBLE
                    fragmentWatchlistBinding.errorPanel.rootView.visibility = View.GONE
                } else {
                    fragmentWatchlistBinding.watchlistEmptyLayout.root.visibility = View.GONE
                    fragmentWatchlistBinding.errorPanel.rootView.visibility = View.VISIBLE
                }
            } else if (ClientUtils.isTablet(context)) {
                fragmentWatchlistBinding.recyclerView.visibility = View.VISIBLE
                fragmentWatchlistBinding.watchlistEmptyLayout.root.visibility = View.GONE
                fragmentWatchlistBinding.errorPanel.rootView.visibility = View.GONE
            }else{
                fragmentWatchlistBinding.recyclerView.visibility = View.GONE
                fragmentWatchlistBinding.watchlistEmptyLayout.root.visibility = View.GONE
                fragmentWatchlistBinding.errorPanel.rootView.visibility = View.VISIBLE
            }
        }
    }

    private fun observeWatchlist() {
        // Observing with viewLifecycleOwner ends delivery when the fragment's view is destroyed.
        watchlistViewModel.watchlist.observe(viewLifecycleOwner) {
            showWatchlist(it)
        }
    }

    override fun onTileClicked(tileItemUiModel: TileItemUiModel) {
        // Passes an empty string, the "Watchlist" label and the externalPlayerManager field along
        // with the tile and view model.
        PlaybackLauncher.playTile(this, tileItemUiModel, watchlistViewModel, "","Watchlist",  externalPlayerManager)
    }
}
