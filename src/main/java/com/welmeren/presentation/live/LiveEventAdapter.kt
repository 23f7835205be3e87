/*
 * Shows live events in a RecyclerView as header rows and event cards, each with a countdown,
 * badges and a status strip that differs by event state. updateLiveEvents compares the shown list
 * with a new one by id and dispatches the changes. A pair whose countdown alone changed carries a
 * payload, so onBindViewHolder refreshes only the countdown, badges and status; any other change
 * gets a full bind of text, date, image and click listener. For every card bind, bindEventStatus
 * rewires ConstraintLayout constraints, colors and visibilities for the upcoming, live, ended and
 * canceled/cancelled states. The liveEvents field is the only shared state, and updateLiveEvents
 * replaces it between computing and dispatching the diff.
 */
package com.welmeren.presentation.live

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.tnmarketing.craftsy.R
import app.binding.LiveEventHeaderItemBinding
import app.binding.LiveEventItemBinding
import app.tiles.ResourceProvider
import imageloading.ImageLoader
import java.util.ArrayList
import java.util.Calendar
import liveevents.LiveEventType
import model.LiveEvent

/**
 * Adapter over a single immutable list that is replaced whole. Header rows and event rows share
 * one list and are told apart by each event's type, so positions map one-to-one to list indices.
 */
class LiveEventAdapter(
    private val clickListener: OnLiveEventClickListener,
    private val resourceProvider: ResourceProvider
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty, so getItemCount is 0 until the first updateLiveEvents call. It is only
     * reassigned, never mutated, which keeps the old-list reference captured by a diff valid while
     * the diff runs.
     */
    private var liveEvents: List<LiveEvent> = emptyList()

    /**
     * Called with the bound event when its card's content layout is tapped; header rows never call
     * it.
     */
    interface OnLiveEventClickListener {
        fun onLiveEventClick(item: LiveEvent)
    }

    /**
     * Holds the card binding so binds can reach its views without lookups; recycled holders keep
     * whatever the last bind set.
     */
    class LiveEventViewHolder(val binding: LiveEventItemBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    /**
     * Holds the header binding, whose only bound view is the header text.
     */
    class HeaderViewHolder(val binding: LiveEventHeaderItemBinding) : RecyclerView.ViewHolder(
        binding.root
    )

    /**
     * Computes a DiffUtil diff between the current list and newLiveEvents, swaps the field, then
     * dispatches granular notifications. Passing a new list whose countdown strings changed is
     * enough to drive a per-tick refresh without rebinding whole cards.
     */
    fun updateLiveEvents(newLiveEvents: List<LiveEvent>) {
        /**
         * Captured before the field is reassigned, so the diff callbacks keep comparing against
         * the list the RecyclerView still shows.
         */
        val oldLiveEvents = this.liveEvents
        val diffCallback = object : DiffUtil.Callback() {
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Row identity is the event id alone; an event that moves keeps its row, and one
                // whose id changes is treated as a removal plus an insertion.
                return oldLiveEvents[oldItemPosition].id == newLiveEvents[newItemPosition].id
            }

            // DiffUtil asks this only for pairs that passed areItemsTheSame. Any difference,
            // including in the four countdown strings, reports a change that then goes through
            // getChangePayload.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val old = oldLiveEvents[oldItemPosition]
                val new = newLiveEvents[newItemPosition]
                return old == new &&
                       old.daysValue == new.daysValue &&
                       old.hoursValue == new.hoursValue &&
                       old.minutesValue == new.minutesValue &&
                       old.secondsValue == new.secondsValue
            }

            override fun getOldListSize(): Int = oldLiveEvents.size
            override fun getNewListSize(): Int = newLiveEvents.size

            // Only a row whose countdown alone changed gets the payload, and so the partial path
            // in onBindViewHolder, which refreshes the countdown, badges and status. Any other
            // change takes the full bind, so title, image and click listener follow the new event.
            override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
                // Copying the old event with the new countdown strings leaves only non-countdown
                // fields to differ. For example, old seconds "05" and new seconds "04" with
                // everything else equal make the copy equal new, so the payload is returned; if
                // the title also changed, the copy still differs and null is returned.
                val new = newLiveEvents[newItemPosition]
                return if (oldLiveEvents[oldItemPosition].copy(daysValue = new.daysValue, hoursValue = new.hoursValue,
                        minutesValue = new.minutesValue, secondsValue = new.secondsValue) == new) "PAYLOAD" else null
            }
        }
        /**
         * Runs on the calling thread and walks both lists; it is not posted elsewhere.
         */
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        /**
         * Swapped after the diff is computed and before dispatch, so getItemCount and the binds
         * triggered by the notifications read the new list.
         */
        this.liveEvents = newLiveEvents
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, so only TYPE_HEADER inflates the header layout and
        // every other value inflates a card.
        return if (viewType == TYPE_HEADER) {
            val headerBinding = LiveEventHeaderItemBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
            HeaderViewHolder(headerBinding)
        }
        else {
            val liveEventItemBinding = LiveEventItemBinding.inflate(
                LayoutInflater.from(viewGroup.context),
                viewGroup,
                false
            )
            LiveEventViewHolder(liveEventItemBinding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A plain bind goes through the payload overload with an empty list, which always selects
        // the full-bind path.
        onBindViewHolder(holder, position, ArrayList())
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The item is read at the holder's adapter position, so both bind paths and the image load
        // below use the same index into liveEvents.
        val item = liveEvents[viewHolder.adapterPosition]

        // If we have payloads and its a live event viewholder only update the countdown, badges and status
        if (payloads.isNotEmpty() && viewHolder is LiveEventViewHolder) {
            val binding = viewHolder.binding

            binding.countdownDays.text = item.daysValue
            binding.countdownHours.text = item.hoursValue
            binding.countdownMinutes.text = item.minutesValue
            binding.countdownSeconds.text = item.secondsValue
            binding.loadingProgressBar.visibility = if (item.isLoading)
                View.VISIBLE
            else
                View.GONE
            binding.lockpad.visibility = if (item.isLocked)
                View.VISIBLE
            else
                View.GONE
            binding.freeLabel.visibility = if (item.isFree)
                View.VISIBLE
            else
                View.GONE

            bindEventStatus(item, binding)
        } else {
            if (viewHolder is LiveEventViewHolder) {
                val binding = viewHolder.binding
                // Cards in the cancelled or canceled state get no click listener; any other card
                // gets one here. For an ended card without a replay URL, bindEventStatus below
                // clears the listener again, which is why it runs after this step.
                if ((item.status?.state == "cancelled" || item.status?.state == "canceled") && (item.status?.state != "ended" || TextUtils.isEmpty(
                        item.replayUrl
                    ))
                ) {
                    binding.contentLayout.setOnClickListener(null)
                } else {
                    binding.contentLayout.setOnClickListener { view -> handleEventClick(item, view) }
                }

                // Called before the text fields are set; it only touches status, layout
                // constraints, countdown and the listener of ended cards.
                bindEventStatus(item, binding)

                binding.loadingProgressBar.visibility = if (item.isLoading)
                    View.VISIBLE
                else
                    View.GONE
                binding.lockpad.visibility = if (item.isLocked)
                    View.VISIBLE
                else
                    View.GONE
                binding.freeLabel.visibility = if (item.isFree)
                    View.VISIBLE
                else
                    View.GONE
                binding.title.text = item.title
                binding.subtitle.text = item.subtitle
                // Keeps the subtitle to one line so card heights stay uniform.
                binding.subtitle.setSingleLine(true)

                // Tablet layouts split the date into a month label and a day number; other layouts
                // show the preformatted date string instead.
                if (viewHolder.itemView.resources.getBoolean(R.bool.is_tablet)) {
                    // month is nullable in the binding, meaning the view exists only in some
                    // layout variants, so the apply block is skipped where it is absent.
                    binding.month?.apply {
                        text = item.dateTime?.toString("MMM")?.uppercase() ?: ""
                    }
                    // The "dd" pattern gives a two-digit day, such as "05" for the fifth; a null
                    // dateTime leaves the view empty rather than showing stale text.
                    binding.date.text = item.dateTime?.toString("dd") ?: ""
                } else {
                    binding.date.text = item.formattedDate
                }

                binding.time.text = item.formattedTime
                binding.venue.text = item.venue
                binding.venue.setSingleLine(true)
                // The image is requested on every full bind, but not on payload binds, so a
                // countdown tick does not reload it.
                ImageLoader.with(binding.image.context)
                    .load(Uri.parse(liveEvents[viewHolder.adapterPosition].imageUrl))
                    .prepare()
                    .into(binding.image)

            } else if (viewHolder is HeaderViewHolder) {
                val binding = viewHolder.binding
                // Header rows reuse the event's title field as their heading text.
                binding.header.text = item.title
            }
        }
    }

    override fun getItemCount(): Int {
        return liveEvents.size
    }

    /**
     * Forwards the tapped event to the listener; the view argument is not used.
     */
    private fun handleEventClick(liveEvent: LiveEvent, view: View) {
        clickListener.onLiveEventClick(liveEvent)
    }

    /**
     * Every branch sets each view it touches in the other branches, because holders are recycled
     * across states. A null or unrecognised state matches no branch, so the card keeps the status
     * views of whatever it showed before.
     */
    private fun bindEventStatus(liveEvent: LiveEvent, binding: LiveEventItemBinding) {
        when (liveEvent.status?.state) {
            "upcoming" -> {
                // The image sits directly above the status background, with no progress bar
                // between them.
                val layoutParams = binding.image.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomToTop = binding.statusBackground.id
                binding.image.layoutParams = layoutParams

                // Hide progress bar
                binding.progressBar.visibility = View.GONE

                // Setup status background
                binding.statusBackground.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.color_eventStatusUpcoming_100
                    )
                )
                // The background spans from the image to the bottom of the seconds label, so it
                // encloses the whole countdown group.
                val statusLayoutParams = binding.statusBackground.layoutParams as ConstraintLayout.LayoutParams
                statusLayoutParams.topToBottom = binding.image.id
                statusLayoutParams.bottomToBottom = binding.countdownSecondsLabel.id
                binding.statusBackground.layoutParams = statusLayoutParams

                // Hide live icon
                binding.liveIcon.visibility = View.GONE

                // Hide play icon if we have one
                binding.playIcon?.visibility = View.GONE

                // Hide replay button
                binding.replayButton?.visibility = View.GONE

                // Hide status label
                binding.status.visibility = View.GONE

                // Hide status subtitle
                binding.statusSubtitle.visibility = View.GONE

                // Show countdown view group
                binding.countdownGroup.visibility = View.VISIBLE

                // Set countdown labels
                binding.countdownDays.text = liveEvent.daysValue
                // Labels are reloaded on each bind through the resource provider rather than fixed
                // in the layout.
                binding.countdownDaysLabel.text = resourceProvider.getString(R.string.countdown_days_label)
                binding.countdownHours.text = liveEvent.hoursValue
                binding.countdownHoursLabel.text = resourceProvider.getString(R.string.countdown_hours_label)
                binding.countdownMinutes.text = liveEvent.minutesValue
                binding.countdownMinutesLabel.text = resourceProvider.getString(R.string.countdown_mins_label)
                binding.countdownSeconds.text = liveEvent.secondsValue
                binding.countdownSecondsLabel.text = resourceProvider.getString(R.string.countdown_secs_label)
            }

            "live" -> {
                // In the live state the image sits above the progress bar instead of the status
                // background.
                val layoutParams = binding.image.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomToTop = binding.progressBar.id
                binding.image.layoutParams = layoutParams

                // Show progress bar
                binding.progressBar.visibility = View.VISIBLE

                // Setup status background
                binding.statusBackground.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.color_eventStatusLive_100
                    )
                )
                // The background runs from the progress bar down to the status label, which holds
                // the live-now text.
                val statusLayoutParams = binding.statusBackground.layoutParams as ConstraintLayout.LayoutParams
                statusLayoutParams.topToBottom = binding.progressBar.id
                statusLayoutParams.bottomToBottom = binding.status.id
                binding.statusBackground.layoutParams = statusLayoutParams

                // Show live icon
                binding.liveIcon.visibility = View.VISIBLE

                // Hide play icon if we have one
                binding.playIcon?.visibility = View.GONE

                // Hide replay button
                binding.replayButton?.visibility = View.GONE

                // Setup status label
                binding.status.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.highlightOnEventStatusLive_100
                    )
                )
                binding.status.text = resourceProvider.getString(R.string.event_live_now)
                // Set status padding
                binding.status.setPadding(
                    binding.status.paddingStart,
                    binding.root.resources.getDimensionPixelSize(
                        R.dimen.spacing_large
                    ),
                    binding.status.paddingRight,
                    binding.root.resources.getDimensionPixelSize(R.dimen.spacing_large)
                )

                binding.status.visibility = View.VISIBLE
                val statusLabelLayoutParams = binding.status.layoutParams as ConstraintLayout.LayoutParams
                // Ties the status label to the bottom of the background so it centres inside the
                // strip.
                statusLabelLayoutParams.bottomToBottom = binding.statusBackground.id
                // A cancelled event's chain above the subtitle would take precedence; it is cleared.
                statusLabelLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                binding.status.layoutParams = statusLabelLayoutParams

                // Hide status subtitle
                binding.statusSubtitle.visibility = View.GONE

                // Hide countdown view group
                binding.countdownGroup.visibility = View.GONE

                // Update progress
                val currentTimeInMilliseconds = Calendar.getInstance().timeInMillis
                // Start and end times are taken in milliseconds from the event's date objects and
                // compared against the current wall-clock time.
                val startDateInMilliseconds = liveEvent.startDate?.time
                val endDateInMilliseconds = liveEvent.endDate?.time
                // Progress is updated only while the event has both dates and has not passed its
                // end; otherwise the bar keeps its previous max and progress.
                if (endDateInMilliseconds != null && currentTimeInMilliseconds < endDateInMilliseconds && startDateInMilliseconds != null) {
                    // Both values are in seconds. For a start at 10:00, an end at 11:00 and a
                    // current time of 10:15, max is 3600 and progress is 900, so the bar shows a
                    // quarter.
                    binding.progressBar.max = ((endDateInMilliseconds - startDateInMilliseconds) / 1000L).toInt()
                    binding.progressBar.progress = ((currentTimeInMilliseconds - startDateInMilliseconds) / 1000L).toInt()
                }
            }

            "ended" -> {
                // Like upcoming, the ended state puts the image directly above the status
                // background and hides the progress bar.
                val layoutParams = binding.image.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomToTop = binding.statusBackground.id
                binding.image.layoutParams = layoutParams

                // Hide progress bar
                binding.progressBar.visibility = View.GONE

                // Setup status background
                val statusLayoutParams = binding.statusBackground.layoutParams as ConstraintLayout.LayoutParams
                // The strip runs from the image to the bottom of the status label, as no countdown
                // or subtitle is shown.
                statusLayoutParams.topToBottom = binding.image.id
                statusLayoutParams.bottomToBottom = binding.status.id
                binding.statusBackground.layoutParams = statusLayoutParams

                // Hide live icon
                binding.liveIcon.visibility = View.GONE

                // With a non-empty replay URL, layouts that have a play icon show it with the
                // secondary-color "watch replay" strip; layouts without one show the replay button
                // and keep the ended styling.
                if (liveEvent.replayUrl?.isNotEmpty() == true) {
                    // playIcon is nullable in the binding, so this branch depends on which layout
                    // variant was inflated.
                    if (binding.playIcon != null) {
                        // Show play icon if we have one
                        binding.playIcon?.visibility = View.VISIBLE
                        // Setup status background
                        binding.statusBackground.setBackgroundColor(
                            ContextCompat.getColor(
                                binding.root.context,
                                R.color.color_secondary_100
                            )
                        )
                        // Setup status label
                        binding.status.setTextColor(
                            ContextCompat.getColor(
                                binding.root.context,
                                R.color.color_light_100
                            )
                        )
                        // Only this path uses the watch-replay text in the status label; the
                        // replay-button path puts it on the button.
                        binding.status.text = resourceProvider.getString(R.string.watch_replay)
                    } else {
                        // Show replay button
                        binding.replayButton?.visibility = View.VISIBLE
                        binding.replayButton?.text = resourceProvider.getString(R.string.watch_replay)
                        // Setup status background
                        binding.statusBackground.setBackgroundColor(
                            ContextCompat.getColor(
                                binding.root.context,
                                R.color.color_eventStatusEnded_100
                            )
                        )
                        // Setup status label
                        binding.status.setTextColor(
                            ContextCompat.getColor(
                                binding.root.context,
                                R.color.highlightOnEventStatusEnded_100
                            )
                        )
                        binding.status.text = resourceProvider.getString(R.string.event_ended)
                    }
                } else {
                    // Hide play icon if we have one
                    binding.playIcon?.visibility = View.GONE
                    // Hide replay button
                    binding.replayButton?.visibility = View.GONE
                    // Setup status background
                    binding.statusBackground.setBackgroundColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.color_eventStatusEnded_100
                        )
                    )
                    // Setup status label
                    binding.status.setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.highlightOnEventStatusEnded_100
                        )
                    )
                    // Without a replay URL both the icon and the button are hidden and the label
                    // reads as ended.
                    binding.status.text = resourceProvider.getString(R.string.event_ended)
                }

                // Set status padding
                binding.status.setPadding(
                    binding.status.paddingStart,
                    binding.root.resources.getDimensionPixelSize(
                        R.dimen.spacing_large
                    ),
                    binding.status.paddingRight,
                    binding.root.resources.getDimensionPixelSize(R.dimen.spacing_large)
                )

                binding.status.visibility = View.VISIBLE
                val statusLabelLayoutParams = binding.status.layoutParams as ConstraintLayout.LayoutParams
                // Same anchoring as the live state, so the label centres in the strip.
                statusLabelLayoutParams.bottomToBottom = binding.statusBackground.id
                // A cancelled event's chain above the subtitle would take precedence; it is cleared.
                statusLabelLayoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                binding.status.layoutParams = statusLabelLayoutParams

                // Hide status subtitle
                binding.statusSubtitle.visibility = View.GONE

                // Hide countdown view group
                binding.countdownGroup.visibility = View.GONE

                // Remove onClickListener if we do not have replayUrl
                if (TextUtils.isEmpty(liveEvent.replayUrl)) {
                    // The listener was set by the full bind just before this call; clearing it
                    // here makes an ended card without a replay untappable on both full and
                    // payload binds.
                    binding.contentLayout.setOnClickListener(null)
                }
            }

            "canceled", "cancelled" -> {
                // The cancelled state also puts the image directly above the status background and
                // hides the progress bar.
                val layoutParams = binding.image.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.bottomToTop = binding.statusBackground.id
                binding.image.layoutParams = layoutParams

                // Hide progress bar
                binding.progressBar.visibility = View.GONE

                // Setup status background
                binding.statusBackground.setBackgroundColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.color_error_100
                    )
                )

                // The strip extends down to the subtitle, which only this state shows.
                val statusLayoutParams = binding.statusBackground.layoutParams as ConstraintLayout.LayoutParams
                statusLayoutParams.topToBottom = binding.image.id
                statusLayoutParams.bottomToBottom = binding.statusSubtitle.id
                binding.statusBackground.layoutParams = statusLayoutParams

                // Hide live icon
                binding.liveIcon.visibility = View.GONE

                // Hide play icon if we have one
                binding.playIcon?.visibility = View.GONE

                // Hide replay button
                binding.replayButton?.visibility = View.GONE

                // Setup status label
                binding.status.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.color_light_100
                    )
                )
                // The server-provided title wins unless it is null or empty, in which case the
                // fixed cancelled text is used.
                binding.status.text = liveEvent.status?.message?.title.takeUnless { it.isNullOrEmpty() }
                    ?: resourceProvider.getString(R.string.event_cancelled)

                // The top padding is smaller than in the live and ended states and the bottom
                // padding is 0, so the label sits directly on the subtitle below it.
                binding.status.setPadding(
                    binding.status.paddingStart,
                    binding.root.resources.getDimensionPixelSize(
                        R.dimen.spacing_medium_large
                    ),
                    binding.status.paddingRight,
                    0
                )

                binding.status.visibility = View.VISIBLE
                val statusLabelLayoutParams = binding.status.layoutParams as ConstraintLayout.LayoutParams
                // Chains the label above the subtitle; the live and ended branches undo this.
                statusLabelLayoutParams.bottomToTop = binding.statusSubtitle.id
                binding.status.layoutParams = statusLabelLayoutParams

                // Setup status subtitle
                binding.statusSubtitle.visibility = View.VISIBLE
                binding.statusSubtitle.setTextColor(
                    ContextCompat.getColor(
                        binding.root.context,
                        R.color.color_light_60
                    )
                )
                // The subtitle follows the same fallback rule as the title, using the
                // cancelled-subtitle resource when the message subtitle is null or empty.
                binding.statusSubtitle.text = liveEvent.status?.message?.subtitle.takeUnless { it.isNullOrEmpty() }
                    ?: resourceProvider.getString(R.string.event_cancelled_subtitle)

                // Hide countdown view group
                binding.countdownGroup.visibility = View.GONE
            }
        }
    }

    /**
     * Only events of the header type produce header rows; every other type, including any new one,
     * becomes a card.
     */
    override fun getItemViewType(position: Int): Int {
        return if (liveEvents[position].type == LiveEventType.HEADER) {
            TYPE_HEADER
        } else {
            TYPE_CELL
        }
    }

    companion object {
        /**
         * The two values only need to differ from each other; onCreateViewHolder compares against
         * TYPE_HEADER alone.
         */
        private const val TYPE_HEADER = 2
        private const val TYPE_CELL = 1
    }
}
