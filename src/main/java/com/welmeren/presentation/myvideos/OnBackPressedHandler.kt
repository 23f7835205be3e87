/*
 * Pops the fragment's child back stack while it holds entries. Once the stack is empty, the
 * handler disables itself before calling the activity's onBackPressed, since an enabled handler
 * would receive that same press again.
 */
package com.welmeren.presentation.myvideos

import androidx.activity.OnBackPressedCallback

/**
 * Back on My Videos: it first closes the downloads list opened over the tabs, then leaves to the
 * activity.
 */
class OnBackPressedHandler(private val fragment: MyVideosFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        if (fragment.childFragmentManager.backStackEntryCount > 0) {
            fragment.childFragmentManager.popBackStack()
        } else {
            isEnabled = false
            fragment.activity?.onBackPressed()
        }
    }
}
