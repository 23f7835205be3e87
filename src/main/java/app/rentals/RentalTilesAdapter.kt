/*
 * Shows the user's rentals as a RecyclerView list of tiles. The owner pushes lists through
 * updateTiles, which diffs them against the held list by id and then by equality, swaps the list
 * in and lets RecyclerView rebind the changed rows. onCreateViewHolder refreshes the shared image
 * transformation, and bind uses it when loading images. bind also works out a subscription status,
 * writes it onto the tile model and sets the row's visibility, text, color and click handler from
 * it.
 */
package app.rentals

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.listeners.TileClickListener
import types.ShowType
import app.tiles.AuthConfig
import app.tiles.ResourceProvider
import app.tiles.TileHelper
import app.viewmodels.SubscriptionStatus
import com.welmeren.common.presentation.models.TileItemUiModel
import com.tnmarketing.craftsy.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions

class RentalTilesAdapter(
    private var items: MutableList<TileItemUiModel>?,
    private val onTileClickListener: TileClickListener,
    private val resourceProvider: ResourceProvider
) : RecyclerView.Adapter<RentalTilesAdapter.TileViewHolder>() {

    /**
     * Zero-radius corners, so images are square until the first onCreateViewHolder replaces this.
     * Only the adapter can set it, and bind applies whatever value is current when the image
     * loads.
     */
    var imageTransformation: BitmapTransformation = GranularRoundedCorners(0f, 0f, 0f, 0f)
        private set

    inner class TileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val overlay: View = itemView.findViewById(R.id.overlay)
        private val image: ImageView = itemView.findViewById(R.id.image)
        private val play: ImageView = itemView.findViewById(R.id.play)
        private val title: TextView = itemView.findViewById(R.id.title)
        private val details: TextView = itemView.findViewById(R.id.details)

        fun bind(
            item: TileItemUiModel?,
            onClickListener: TileClickListener?,
            resourceProvider: ResourceProvider
        ) {
            val millisUntil = TileHelper.getMillisUntil(item)
            val days = TileHelper.toDays(millisUntil)
            // The status comes from the time left, its day count and the tile's subscribed and
            // free flags. It is stored on the model because the fragment's click handler reads
            // item.subscriptionStatus instead of working it out again.
            val subscriptionStatus = TileHelper.getSubscriptionStatus(millisUntil, days, item?.isSubscribed, item?.isFree)
            item?.subscriptionStatus = subscriptionStatus
            // The play icon needs at least one subscription group, a status other than EXPIRED and
            // a type other than SERIES. A non-series tile with one group that is EXPIRING shows
            // the icon; once EXPIRED it hides the icon and shows the overlay instead.
            play.visibility = if (item?.subscriptionGroups?.isNotEmpty() == true && subscriptionStatus != SubscriptionStatus.EXPIRED && item.showType != ShowType.SERIES) View.VISIBLE else View.GONE
            overlay.visibility = if (subscriptionStatus == SubscriptionStatus.EXPIRED) View.VISIBLE else View.GONE
            title.text = item?.title
            // Only EXPIRING, LIFETIME_ACCESS, REDEEMED and NOT_YET_REDEEMED attach a click
            // listener; the others keep none from the tile this row showed before.
            // LIFETIME_ACCESS shows no details text.
            itemView.setOnClickListener(null)
            when (subscriptionStatus) {
                SubscriptionStatus.EXPIRED -> {
                    details.text = resourceProvider.getString(R.string.rentalsExpired)
                    details.setTextColor(ContextCompat.getColor(itemView.context, R.color.rental_expiry))
                }
                SubscriptionStatus.EXPIRING -> {
                    // Expiring tiles show the formatted expiry date instead of a day count, in the
                    // same expiry color as expired tiles.
                    details.text = TileHelper.formatDateTime(item?.expiryDate, resourceProvider)
                    details.setTextColor(ContextCompat.getColor(itemView.context, R.color.rental_expiry))
                    itemView.setOnClickListener { onClickListener?.onTileClick(item) }
                }
                SubscriptionStatus.LIFETIME_ACCESS -> {
                    details.text = ""
                    itemView.setOnClickListener { onClickListener?.onTileClick(item) }
                }
                SubscriptionStatus.REDEEMED, SubscriptionStatus.NOT_YET_REDEEMED -> {
                    // Redeemed and not-yet-redeemed tiles both show the days-left message in
                    // white. The fragment tells them apart only on tap, asking for confirmation
                    // just for NOT_YET_REDEEMED.
                    details.text = resourceProvider.getString(R.string.rentalsExpiresIn, days.toInt())
                    details.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                    itemView.setOnClickListener { onClickListener?.onTileClick(item) }
                }
                else -> {
                }
            }
            // A null or empty URL skips loading and clears the image, and image visibility is left
            // as it was.
            if (!item?.imageUrl.isNullOrEmpty()) {
                Glide.with(image.context).load(item?.imageUrl).apply(RequestOptions().transform(imageTransformation)).into(image)
                image.visibility = View.VISIBLE
            } else {
                Glide.with(image.context).clear(image)
            }
        }
    }

    /**
     * Passes the adapter's listener and provider to the holder. A null item list gives a null
     * item, which bind handles through its safe calls.
     */
    fun bindTile(holder: TileViewHolder, position: Int) {
        items.let { tiles ->
            holder.bind(tiles?.get(position), onTileClickListener, resourceProvider)
        }
    }

    override fun getItemCount() = items?.size ?: 0

    override fun onBindViewHolder(holder: TileViewHolder, position: Int) {
        bindTile(holder, position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RentalTilesAdapter.TileViewHolder {
        // Image transformation depends on the current theme and screen density
        imageTransformation = AuthConfig.createImageTransformation(viewGroup.context.theme, viewGroup.resources.displayMetrics)
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.tile_rental, viewGroup, false)
        return TileViewHolder(itemView)
    }

    /**
     * Starts from an empty list, so nothing shows until the first updateTiles.
     */
    constructor(onTileClickListener: TileClickListener, resourceProvider: ResourceProvider) : this(mutableListOf<TileItemUiModel>(), onTileClickListener, resourceProvider)

    fun updateTiles(newTiles: MutableList<TileItemUiModel>) {
        // The diff runs against the old list, so it must finish before items is replaced below.
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Rows match by id. When items is null the old size is 0, so this is never asked
                // about an old position.
                return items?.let { it[oldItemPosition].id == newTiles[newItemPosition].id } ?: false
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Matched rows are rebound only when the models are unequal, so a tile with
                // unchanged fields keeps its bound view.
                return items?.get(oldItemPosition) == newTiles[newItemPosition]
            }

            override fun getNewListSize() = newTiles.size

            override fun getOldListSize() = items?.size ?: 0
        })
        // Swapped in before dispatch so the rebinds that dispatchUpdatesTo triggers read the new
        // tiles.
        this.items = newTiles
        diffResult.dispatchUpdatesTo(this)
    }
}
