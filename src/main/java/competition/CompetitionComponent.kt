/*
 * Adds the competition entry activity's inject method to what ActivityComponent already offers.
 */
package competition

import base.ActivityComponent
import com.welmeren.presentation.details.competition.CompetitionSubmissionActivity

/**
 * The competition entry screen's component: the screen and its view model inject from it.
 */
interface CompetitionComponent : ActivityComponent {
    fun inject(activity: CompetitionSubmissionActivity)
}
