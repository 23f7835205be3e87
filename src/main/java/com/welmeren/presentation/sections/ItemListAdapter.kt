/*
 * Shows a fixed list of arbitrary objects as rows in a RecyclerView. Each row's title is the
 * item's toString() text, and tapping a row hands that same item back through ItemClickListener.
 */
package com.welmeren.presentation.sections

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemBinding
import app.tiles.ResourceProvider

class ItemListAdapter(private val itemList: List<Any>,
                      private val resourceProvider: ResourceProvider,
                      private val clickListener: ItemClickListener
) : RecyclerView.Adapter<ItemListAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = itemList[position]
        // Any object can be shown, because the row text comes only from toString().
        holder.binding.title.text = item.toString()
        // The listener is set again on each bind, so a recycled row always reports the item it now
        // shows.
        holder.itemView.setOnClickListener { clickListener.onItemClick(item) }
    }

    override fun getItemCount(): Int = itemList.size

    interface ItemClickListener {
        /** The row of this item was tapped. */
        fun onItemClick(item: Any)
    }

    class ItemViewHolder(val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root)
}
