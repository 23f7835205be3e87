/*
 * Shows the rows of the downloads table under an optional title. It reads them from the database's
 * downloads DAO on an IO thread and rebinds the list on the main thread. refresh can run whenever
 * the fragment has a context, and its result is kept in downloads even when no view exists, so
 * hasDownloads stays current.
 */
package zb

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemBinding
import base.BaseFragment
import com.tnmarketing.craftsy.R
import com.welmeren.common.SSApplication
import com.welmeren.common.data.room.DownloadedVideo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The downloads list (area I): its title, and what the download manager holds, as the app's
 * database records it (nothing is fetched for offline use here). A host that shows it can be told
 * to refresh it.
 */
class DownloadsFragment : BaseFragment() {
    /**
     * The last list read; empty until the first refresh finishes.
     */
    private var downloads: List<DownloadedVideo> = emptyList()
    /**
     * Set only while the view exists, so a refresh that finishes after onDestroyView skips the UI.
     */
    private var root: View? = null

    /** The hosts that keep a downloads list: they refresh it when the downloads change. */
    interface Listener {
        fun refreshDownloads()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_downloads, container, false).also {
            root = it
            it.findViewById<TextView>(R.id.downloads_title).apply {
                text = arguments?.getString(TITLE)
                // A null or empty title hides the header.
                visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            it.findViewById<RecyclerView>(R.id.downloads_list).layoutManager = LinearLayoutManager(context)
            // root is assigned above first, so this refresh can fill the new view.
            refresh()
        }

    override fun onDestroyView() {
        root = null
        super.onDestroyView()
    }

    fun hasDownloads(): Boolean = downloads.isNotEmpty()

    /** Reads the downloads again and shows them. */
    fun refresh() {
        // Without a context, for example when detached, refresh does nothing.
        val dao = SSApplication.getAppComponent(context ?: return).downloadsDao()
        // Runs on the fragment's lifecycle scope, so it is cancelled only when the fragment is
        // destroyed, not when its view is.
        lifecycleScope.launch {
            downloads = withContext(Dispatchers.IO) { dao.downloads }
            val shown = root ?: return@launch
            shown.findViewById<View>(R.id.downloads_empty).visibility = if (hasDownloads()) View.GONE else View.VISIBLE
            // Each refresh builds a fresh adapter over its own list, so rows are replaced rather
            // than diffed.
            shown.findViewById<RecyclerView>(R.id.downloads_list).adapter = Adapter(downloads)
        }
    }

    private class Adapter(private val items: List<DownloadedVideo>) : RecyclerView.Adapter<Adapter.Holder>() {
        class Holder(val binding: ItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            /**
             * A download without a title shows its id.
             */
            holder.binding.title.text = items[position].title ?: items[position].id
        }

        override fun getItemCount() = items.size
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
