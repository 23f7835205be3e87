/*
 * Hosts the rentals list: builds the adapter, observes the view model's tiles, showToPlay and
 * page, and sends tile taps back to the view model. A tap becomes playTile or openSeries, whose
 * one-shot events return through the observers to start the player or series activity. Whether the
 * list, the empty view or the progress view shows depends on the tiles and on whether the device
 * is a tablet.
 */
package app.rentals

import android.app.AlertDialog
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import app.binding.FragmentRentalsBinding
import di.ComponentLookup
import di.ComponentProvider
import app.listeners.TileClickListener
import types.ShowType
import content.PageContent
import app.tiles.ClientUtils
import app.viewmodels.SubscriptionStatus
import com.welmeren.common.presentation.models.ShowUiModel
import com.welmeren.common.presentation.models.TileItemUiModel
import com.welmeren.common.presentation.player.model.PlaybackItem
import com.welmeren.presentation.main.MainActivityComponent
import com.welmeren.presentation.player.ExoPlayerActivity
import com.welmeren.presentation.sections.NewSeriesActivity
import com.tnmarketing.craftsy.R

class RentalsFragment : BaseFragment(), TileClickListener {

    private lateinit var binding: FragmentRentalsBinding
    private lateinit var viewModel: RentalsViewModel
    private var adapter: RentalTilesAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentRentalsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before observeViewModel and every resourceProvider use below, since both read
        // this lateinit property.
        viewModel = ComponentProvider.getViewModel(RentalsViewModel::class.java, ComponentLookup.lookup(activity, MainActivityComponent::class.java), this)
        // Until the first tiles arrive, the empty view shows and the list is hidden.
        binding.notAvailable.root.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        observeViewModel()
        binding.notAvailable.title.text = ClientUtils.formatTitle(viewModel.resourceProvider.getString(R.string.emptyRentalsTitle))
        binding.notAvailable.subtitle.text = viewModel.resourceProvider.getString(R.string.emptyRentalsSubtitle)
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@RentalsFragment.context)
            // Also kept in a field so updateEmptyState can hand new tiles to it.
            adapter = RentalTilesAdapter(this@RentalsFragment, viewModel.resourceProvider).also {
                this@RentalsFragment.adapter = it
            }
            // Every row, the last one included, gets spacing_large below it, truncated to whole
            // pixels.
            addItemDecoration(SpaceItemDecoration(viewModel.resourceProvider.getDimension(R.dimen.spacing_large).toInt()))
        }
        // Rentals are requested only on tablets; on other devices no load starts here.
        if (ClientUtils.isTablet(context) ) {
            viewModel.loadRentals()
        }
    }

    private fun observeViewModel() {
        viewModel.tiles.observe(viewLifecycleOwner) { this.updateEmptyState(it) }
        viewModel.showToPlay.observe(viewLifecycleOwner) { this.openPlayer(it) }
        viewModel.page.observe(viewLifecycleOwner) { this.openSeries(it) }
    }

    // Shows the list, the empty view or the progress view depending on the tiles and the device
    private fun updateEmptyState(tiles: MutableList<TileItemUiModel>?) {

        // A null emission changes nothing, not even the adapter.
        if (tiles != null) {
            // The adapter gets the tiles before the visibility switch, so an empty list also
            // clears any old rows.
            adapter?.updateTiles(tiles)
            // On tablets the tiles decide between the list and the empty view. On other devices
            // the list and the empty view stay hidden and the progress view shows, whether or not
            // the tiles are empty.
            if (tiles.isEmpty()) {
                binding.recyclerView.visibility = View.GONE
                if (ClientUtils.isTablet(context) ) {
                    binding.notAvailable.root.visibility = View.VISIBLE
                    binding.progressBar.root.visibility = View.GONE
                } else {
                    binding.notAvailable.root.visibility = View.GONE
                    binding.progressBar.root.visibility = View.VISIBLE
                }
            } else {
                if (ClientUtils.isTablet(context) ) {
                    binding.recyclerView.visibility = View.VISIBLE
                    binding.notAvailable.root.visibility = View.GONE
                    binding.progressBar.root.visibility = View.GONE
                } else {
                    binding.recyclerView.visibility = View.GONE
                    binding.notAvailable.root.visibility = View.GONE
                    binding.progressBar.root.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun openPlayer(show: ShowUiModel) =
        ExoPlayerActivity.start(activity, PlaybackItem.fromShow(show, 0, ""), "")

    private fun openSeries(page: PageContent) =
        NewSeriesActivity.start(activity, page.id, page.title, 0, null, "", "", "", "")

    override fun onTileClick(item: TileItemUiModel?) {
        // Reads the status that the adapter's bind stored on the tile. A not-yet-redeemed tile
        // asks for confirmation first, and only the positive button plays it.
        if (item?.subscriptionStatus == SubscriptionStatus.NOT_YET_REDEEMED) {
            AlertDialog.Builder(context).setTitle(viewModel.resourceProvider.getString(R.string.rentalsRedeemedTitle))
                .setMessage(viewModel.resourceProvider.getString(R.string.rentalsRedeemedDescription))
                .setPositiveButton(viewModel.resourceProvider.getString(R.string.rentalsRedeemedYes)) { _, _ ->
                    viewModel.playTile(item)
                }
                .setNegativeButton(viewModel.resourceProvider.getString(R.string.rentalsRedeemedNo)) { dialog, _ -> dialog?.dismiss()
                }
                .create()
                .show()
        } else {
            // A SERIES type means item is non-null, so item.id needs no null check. The view model
            // resolves the id to the tile's seriesId when it has one and emits a page, which
            // returns through openSeries. Any other tile, null included, goes to playTile, which
            // ignores null.
            if (item?.showType == ShowType.SERIES)
                viewModel.openSeries(item.id)
            else
                viewModel.playTile(item)
        }
    }

    companion object Factory {
        fun create(): RentalsFragment = RentalsFragment()
    }

    class SpaceItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = spacing
        }
    }
}
