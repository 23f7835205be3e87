/*
 * Renders a RecyclerView card for each inner list in items, but only the first plan of each list
 * supplies the text and the selection. Optional page config sets the font size and colour of the
 * intro phrase and price before the plan's own fields fill the views. Every bind sets each
 * optional view to VISIBLE or GONE in both branches, so a recycled holder never keeps a previous
 * card's state. Pressing the action button passes that first plan to ItemListener.
 */
package com.welmeren.auth

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.PlanItemBinding
import plans.PlanResult
import app.tiles.TileHelper
import com.welmeren.common.data.models.api.models.subscribe.PlansPageConfig

/**
 * Each inner list must hold at least one plan, because binding reads index 0 unchecked. A null
 * pageConfig leaves the layout's own styling in place.
 */
class PlansAdapter(private val items : MutableList<MutableList<PlanResult>>,
                   private val pageConfig: PlansPageConfig?,
                   private val itemListener: ItemListener) : RecyclerView.Adapter<PlansAdapter.PlanViewHolder>() {
    inner class PlanViewHolder(val binding: PlanItemBinding):RecyclerView.ViewHolder(binding.root)

    /**
     * The host receives the plan chosen through a card's action button.
     */
    interface ItemListener {
        fun onPlanSelected(plan: PlanResult)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
        val itemSubscribeBinding = PlanItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PlanViewHolder(itemSubscribeBinding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
        // If details is null, every condition below fails, so the intro, price, title, button and
        // all feature rows are hidden.
        val details = items.get(position).get(0).getDetails()

        pageConfig?.let {
            it.introPhraseFontSize?.let { fontSize ->
                holder.binding.introPhrase.textSize = fontSize.toInt().toFloat()
            }
            it.introPhraseFontColour?.let { color ->
                holder.binding.introPhrase.setTextColor(TileHelper.parseColorOrDefault(color))
            }
            it.priceFontSize?.let { fontSize ->
                holder.binding.price.textSize = fontSize.toInt().toFloat()
            }
            it.priceFontColour?.let { color ->
                holder.binding.price.setTextColor(TileHelper.parseColorOrDefault(color))
            }
        }

        // True only when the format holds a positional specifier such as "%1$s" or "%2$d" anywhere
        // in it. A plain phrase like "Try it free", or a null format, gives false.
        val isInterpolatedString = details?.introPhraseFormat?.matches(Regex(".*?%\\d+\\\$[sd].*")) == true

        // Interpolation needs both values: duration fills argument 1 and priceValue fills argument
        // 2.
        if (isInterpolatedString && !TextUtils.isEmpty(details?.duration) && details?.priceValue != null) {
            details.introPhraseFormat?.let { format ->
                holder.binding.introPhrase.visibility = View.VISIBLE
                // For example, "Try %1$s then %2$s" with duration "7 days" and price "4.99" yields
                // "Try 7 days then 4.99". Replacing double spaces tidies gaps left by empty
                // substitutions.
                holder.binding.introPhrase.text = String.format(format, details.duration, details.priceValue).replace("  ", " ")
            }
        } else if (!isInterpolatedString && !TextUtils.isEmpty(details?.duration) && !TextUtils.isEmpty(details?.introPhraseFormat)) {
            // The format holds no placeholders, so it is shown verbatim, but only while a duration
            // exists.
            holder.binding.introPhrase.visibility = View.VISIBLE
            holder.binding.introPhrase.text = details?.introPhraseFormat
        } else if (!TextUtils.isEmpty(details?.introPhrase)) {
            // This is the fallback when no format applies: the static intro phrase is used.
            holder.binding.introPhrase.visibility = View.VISIBLE
            holder.binding.introPhrase.text = details?.introPhrase
        } else {
            holder.binding.introPhrase.visibility = View.GONE
        }

        // Price text is taken as given; priceValue is used only inside the intro format.
        if (!TextUtils.isEmpty(details?.priceText)) {
            holder.binding.price.visibility = View.VISIBLE
            holder.binding.price.text = details?.priceText
        } else {
            holder.binding.price.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(details?.title)) {
            holder.binding.title.visibility = View.VISIBLE
            holder.binding.title.text = details?.title
        } else {
            holder.binding.title.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(details?.actionText)) {
            holder.binding.actionButton.visibility = View.VISIBLE
            holder.binding.actionButton.text = details?.actionText
            // The click reports the first plan at the position captured when this card was bound.
            holder.binding.actionButton.setOnClickListener {
                itemListener.onPlanSelected(items.get(position).get(0))
            }
        } else {
            holder.binding.actionButton.visibility = View.GONE
        }

        // Each of the six feature slots is independent, and the icon and text of a slot are always
        // shown or hidden together.
        if (!TextUtils.isEmpty(details?.feature1)) {
            holder.binding.feature1Icon.visibility = View.VISIBLE
            holder.binding.feature1Text.visibility = View.VISIBLE
            holder.binding.feature1Text.text = details?.feature1
        } else {
            holder.binding.feature1Icon.visibility = View.GONE
            holder.binding.feature1Text.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(details?.feature2)) {
            holder.binding.feature2Icon.visibility = View.VISIBLE
            holder.binding.feature2Text.visibility = View.VISIBLE
            holder.binding.feature2Text.text = details?.feature2
        } else {
            holder.binding.feature2Icon.visibility = View.GONE
            holder.binding.feature2Text.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(details?.feature3)) {
            holder.binding.feature3Icon.visibility = View.VISIBLE
            holder.binding.feature3Text.visibility = View.VISIBLE
            holder.binding.feature3Text.text = details?.feature3
        } else {
            holder.binding.feature3Icon.visibility = View.GONE
            holder.binding.feature3Text.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(details?.feature4)) {
            holder.binding.feature4Icon.visibility = View.VISIBLE
            holder.binding.feature4Text.visibility = View.VISIBLE
            holder.binding.feature4Text.text = details?.feature4
        } else {
            holder.binding.feature4Icon.visibility = View.GONE
            holder.binding.feature4Text.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(details?.feature5)) {
            holder.binding.feature5Icon.visibility = View.VISIBLE
            holder.binding.feature5Text.visibility = View.VISIBLE
            holder.binding.feature5Text.text = details?.feature5
        } else {
            holder.binding.feature5Icon.visibility = View.GONE
            holder.binding.feature5Text.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(details?.feature6)) {
            holder.binding.feature6Icon.visibility = View.VISIBLE
            holder.binding.feature6Text.visibility = View.VISIBLE
            holder.binding.feature6Text.text = details?.feature6
        } else {
            holder.binding.feature6Icon.visibility = View.GONE
            holder.binding.feature6Text.visibility = View.GONE
        }
    }
}
