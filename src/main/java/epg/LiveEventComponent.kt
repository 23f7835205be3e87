/*
 * Injects the live event screen and its view model; LiveEventViewModel.inject casts its owner to
 * this type.
 */
package epg

import base.ActivityComponent
import com.welmeren.presentation.live.LiveEventActivity

/**
 * The live screens' component: the live event detail, the events list and the programme pane,
 * with their view models.
 */
interface LiveEventComponent : ActivityComponent {
    fun inject(activity: LiveEventActivity)

    fun inject(viewModel: LiveEventViewModel)
}
