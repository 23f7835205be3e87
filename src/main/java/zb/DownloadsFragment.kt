package zb

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import base.BaseFragment

/**
 * The downloads list (area I): its title, and what the download manager holds, which is nothing
 * while downloads are not kept on this device. A host that shows it can be told to refresh it.
 */
class DownloadsFragment : BaseFragment() {
    private var downloads: List<Any> = emptyList()
    private var textView: TextView? = null

    /** The hosts that keep a downloads list: they refresh it when the downloads change. */
    interface Listener {
        fun refreshDownloads()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            gravity = Gravity.CENTER
            textView = this
            refresh()
        }

    override fun onDestroyView() {
        textView = null
        super.onDestroyView()
    }

    fun hasDownloads(): Boolean = downloads.isNotEmpty()

    /** Shows the list again with what is downloaded now. */
    fun refresh() {
        textView?.text = arguments?.getString(TITLE)
    }

    companion object {
        private const val TITLE = "TITLE"

        @JvmStatic
        fun newInstance(title: String?): DownloadsFragment =
            DownloadsFragment().apply { arguments = Bundle().apply { putString(TITLE, title) } }

        @JvmStatic
        fun create(): DownloadsFragment? = newInstance(null)
    }
}
