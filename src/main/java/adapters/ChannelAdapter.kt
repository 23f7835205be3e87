/*
 * Renders channels as title-only rows and diffs updates by id and title. Each tap goes to the
 * actions passed in, together with the adapter's current list.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.tnmarketing.craftsy.R
import ui.HeaderItem

/**
 * The live guide's channel switcher: a row of channel names; a tap picks the channel.
 */
class ChannelAdapter(private val actions: CardAdapter.ContentClickActions) : ListAdapter<HeaderItem, ChannelAdapter.ViewHolder>(DIFF) {

    /** The channels shown. */
    val items: List<HeaderItem> get() = currentList

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /** The view a tap on the channel goes to. */
        val clickableView: TextView = view.findViewById(R.id.channel_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.epg_channel_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val channel = getItem(position)
        holder.clickableView.text = channel.title
        holder.clickableView.setOnClickListener {
            // The position is read when the tap happens, not when the row was bound, so it matches
            // the list after later inserts or moves. It is NO_POSITION (-1) if the row's item has
            // been removed from the adapter.
            actions.onChannelClick(channel.title, null, channel, currentList, holder.bindingAdapterPosition)
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<HeaderItem>() {
            // Rows are the same channel when ids match. Only the title is compared for contents,
            // so a change in any other field does not rebind a shown row.
            override fun areItemsTheSame(oldItem: HeaderItem, newItem: HeaderItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: HeaderItem, newItem: HeaderItem) = oldItem.title == newItem.title
        }
    }
}
