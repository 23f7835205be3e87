/*
 * Wraps Branch's session builder. initSession starts a session that reports the resolved link data
 * to the listener. reInitSession restarts the session for whatever intent the activity holds now,
 * with no callback.
 */
package session

import android.app.Activity
import android.net.Uri
import io.branch.referral.Branch

/**
 * Opens the Branch session that resolves the link the app was opened with.
 */
object BranchSessionManager {
    fun initSession(activity: Activity, data: Uri?, listener: Branch.BranchReferralInitListener) {
        Branch.sessionBuilder(activity).withCallback(listener).withData(data).init()
    }

    /** Starts a new session for the activity's current intent. */
    fun reInitSession(activity: Activity) {
        // A missing intent passes null data instead of throwing.
        Branch.sessionBuilder(activity).withData(activity.intent?.data).reInit()
    }
}
