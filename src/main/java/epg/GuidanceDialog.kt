/*
 * Shows a programme's guidance in a dialog. show packs the title and message into the fragment's
 * arguments, and onCreateView reads them back into the bound views. Arguments are restored when
 * the system recreates the fragment, so the texts survive recreation.
 */
package epg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.binding.FragmentGuidanceBinding

/**
 * The guidance (parental advice) of a programme or show: its title and message, closed with OK.
 */
class GuidanceDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Not attached to the container, because the dialog attaches the returned root itself.
        val binding = FragmentGuidanceBinding.inflate(inflater, container, false)
        // Missing arguments leave the texts empty instead of failing.
        binding.textView.text = arguments?.getCharSequence(TITLE)
        binding.textViewDescription.text = arguments?.getString(MESSAGE)
        binding.textViewOK.setOnClickListener { dismiss() }
        return binding.root
    }

    companion object {
        private const val TITLE = "TITLE"
        private const val MESSAGE = "MESSAGE"

        @JvmStatic
        fun show(fragmentManager: FragmentManager, title: CharSequence?, message: String?) {
            GuidanceDialog().apply {
                arguments = Bundle().apply {
                    putCharSequence(TITLE, title)
                    putString(MESSAGE, message)
                }
            }.show(fragmentManager, "guidance")
        }
    }
}
