/*
 * Reads the referring parameters Branch holds for the current session and calls back exactly once,
 * synchronously, with the link's url and path, or with null when no Branch link was clicked.
 */
package deeplink

import io.branch.referral.Branch

/**
 * Reads the deep link of the current Branch session.
 */
object DeepLinkManager {
    fun interface Callback {
        fun onLink(data: DeepLinkData?)
    }

    /** Hands over the session's link, or null when the session has none. */
    fun fetchLink(callback: Callback) {
        val params = Branch.getInstance()?.latestReferringParams
        if (params == null || !params.optBoolean("+clicked_branch_link")) {
            callback.onLink(null)
        } else {
            // Missing keys come back from optString as empty strings, not null.
            callback.onLink(DeepLinkData(params.optString("~referring_link"), params.optString("\$deeplink_path")))
        }
    }
}
