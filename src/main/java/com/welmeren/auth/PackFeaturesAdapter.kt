/*
 * Shows subscription packs in a RecyclerView, one card per PackSubscriptionItem, with the logo and
 * background loaded through the injected Glide manager. A full bind fills every view. A bind that
 * carries a payload only redraws the expand/collapse state, using the item's isExpanded flag.
 * Button taps are wired once per holder and reported through the two callbacks, so expanding a
 * card needs the listener to change isExpanded and then notify that position with a payload.
 */
package com.welmeren.auth

import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.tnmarketing.craftsy.R
import databinding.ItemPackBinding
import app.tiles.ResourceProvider
import subscription.PackSubscriptionItem

/**
 * showExtra applies to every card at once and only controls the refresh button; data is swapped as
 * a whole by updateItems.
 */
class PackFeaturesAdapter(
    private var data: List<PackSubscriptionItem>,
    private val glideRequestManager: RequestManager,
    private val showExtra: Boolean,
    private val resourceProvider: ResourceProvider,
    val itemClicked: ProductListAdapter.Callback,
    val showAllClicked: OnShowAllClickListener
) : RecyclerView.Adapter<PackFeaturesAdapter.PackViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return PackViewHolder(ItemPackBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(vh: PackViewHolder, position: Int) {
        glideRequestManager.load(data[position].logoUrl).into(vh.binding.packLogo)
        // A non-null features list must hold at least three entries, because indexes 0 to 2 are
        // read directly; a null list sets all three lines to null text.
        vh.binding.feature1.text = data[position].features?.get(0)
        vh.binding.feature2.text = data[position].features?.get(1)
        vh.binding.feature3.text = data[position].features?.get(2)
        // Null details leave the trial text hidden.
        val euTrialText = data[position].details?.trialText
        if (euTrialText?.isNotEmpty() == true){
            vh.binding.trialText.text = data[position].details!!.trialText
            vh.binding.trialText.visibility = View.VISIBLE
        }else{
            vh.binding.trialText.visibility = View.GONE
        }

        vh.binding.packName.text = data[position].details?.name
        val price = data[position].details?.price
        if (price != null) {
            // Styles the part of the price from "/" onward differently
            val startIndex: Int = price.indexOf("/")
            if (startIndex != -1) {
                val spannableString = SpannableString(price)
                spannableString.setSpan(
                    TextAppearanceSpan(
                        vh.binding.price.getContext(), R.style.PackPricePeriodTextAppearance
                    ),
                    startIndex,
                    price.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                vh.binding.price.text = spannableString
            } else {
                vh.binding.price.text = price
            }
        }

        vh.binding.title.text = data[position].title
        vh.binding.subtitle.text = data[position].subtitle

        vh.binding.subscribeButton.text = if (data[position].isSvod) {
            resourceProvider.getString(R.string.svod_subscribe_button)
        } else {
            resourceProvider.getString(R.string.tvod_subscribe_button)
        }

        glideRequestManager.load(data[position].backgroundUrl).into(vh.binding.backgroundImage)

        vh.binding.refreshButton.visibility = if (showExtra) View.VISIBLE else View.GONE

        // Runs on every full bind, so a recycled holder never keeps the expanded state of the item
        // it showed before.
        updateShowAllButton(data[position].isExpanded, vh)
    }

    override fun onBindViewHolder(vh: PackViewHolder, position: Int, payloads: MutableList<Any?>) {
        // Any non-empty payload takes this short path, whatever it contains; an empty list falls
        // through to super, which calls the full two-argument bind.
        if (payloads.isNotEmpty()) {
            updateShowAllButton(data[position].isExpanded, vh)
        } else {
            super.onBindViewHolder(vh, position, payloads)
        }
    }

    /**
     * Switches the features container between GONE and VISIBLE and changes the button label and
     * trailing arrow to match: down when collapsed, up when expanded. Only the end drawable slot
     * is set; the other three slots are cleared.
     */
    private fun updateShowAllButton(expanded: Boolean, holder: PackViewHolder) {
        if (!expanded) {
            holder.binding.featuresContainer.visibility = View.GONE
            holder.binding.showAllButton.text = resourceProvider.getString(R.string.all_features)
            holder.binding.showAllButton.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ResourcesCompat.getDrawable(
                    holder.itemView.getResources(),
                    R.drawable.ic_keyboard_arrow_down_black_24dp,
                    null
                ), null
            )
        } else {
            holder.binding.featuresContainer.visibility = View.VISIBLE
            holder.binding.showAllButton.setCompoundDrawablesWithIntrinsicBounds(
                null, null, ResourcesCompat.getDrawable(
                    holder.itemView.getResources(),
                    R.drawable.ic_keyboard_arrow_up_black_24dp,
                    null
                ), null
            )
            holder.binding.showAllButton.text = resourceProvider.getString(R.string.packs_hide_features)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun updateItems(data: List<PackSubscriptionItem>) {
        this.data = data
        // Every row is rebound in full, so the expanded states in the new list are applied
        // directly.
        notifyDataSetChanged()
    }

    /**
     * Inner, so the subscribe listener can read the adapter's current data at tap time.
     */
    inner class PackViewHolder(val binding: ItemPackBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // bindingAdapterPosition is read at tap time rather than when the holder is built, so
            // the listeners still point to the right item after the holder is rebound.
            binding.showAllButton.setOnClickListener { showAllClicked.onShowAllClick(bindingAdapterPosition) }
            binding.subscribeButton.setOnClickListener {
                itemClicked.onProductSelected(
                    data[bindingAdapterPosition]
                )
            }
            binding.refreshButton.setOnClickListener { itemClicked.onRefresh() }
        }
    }

    interface OnShowAllClickListener {
        fun onShowAllClick(position: Int)
    }
}
