package androidx.paging

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Stand-in for Paging 3's PagingDataAdapter (androidx.paging is not served here): shows the pages
 * of the PagingData it is given, loading the first at once and the next when a row within the
 * prefetch distance of the end is bound, and reports the load states.
 */
abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    private val diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {
    private val items = mutableListOf<T>()
    private var data: PagingData<T>? = null
    private var lifecycle: Lifecycle? = null
    private var nextKey: Any? = null
    private var appending = false
    private val listeners = mutableListOf<(CombinedLoadStates) -> Unit>()
    private val states = MutableStateFlow(CombinedLoadStates(LoadState.NotLoading(false), LoadState.NotLoading(false), LoadState.NotLoading(false)))

    val loadStateFlow: Flow<CombinedLoadStates> get() = states

    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) {
        listeners.add(listener)
        listener(states.value)
    }

    /** Shows this PagingData from its first page on, replacing what was shown. */
    fun submitData(lifecycle: Lifecycle, pagingData: PagingData<T>) {
        this.lifecycle = lifecycle
        lifecycle.coroutineScope.launch(Dispatchers.Main) {
            data = pagingData
            nextKey = null
            // Prepend is always reported as ended and prevKey is never used: this stub loads only
            // forward, unlike Paging 3.
            report(CombinedLoadStates(LoadState.Loading, LoadState.NotLoading(true), LoadState.NotLoading(false)))
            when (val result = pagingData.loader(null, pagingData.config.pageSize)) {
                is PagingSource.LoadResult.Page -> {
                    if (data !== pagingData) return@launch
                    replace(result.data)
                    nextKey = result.nextKey
                    report(CombinedLoadStates(LoadState.NotLoading(false), LoadState.NotLoading(true), LoadState.NotLoading(result.nextKey == null)))
                }
                is PagingSource.LoadResult.Error ->
                    report(CombinedLoadStates(LoadState.Error(result.throwable), LoadState.NotLoading(true), LoadState.NotLoading(false)))
            }
        }
    }

    private fun replace(newItems: List<T>) {
        val old = items.toList()
        items.clear()
        items.addAll(newItems)
        // The diff runs on the main thread here; Paging 3 diffs on a background dispatcher.
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) = diffCallback.areItemsTheSame(old[oldPosition], newItems[newPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) = diffCallback.areContentsTheSame(old[oldPosition], newItems[newPosition])
        }).dispatchUpdatesTo(this)
    }

    private fun appendNext() {
        val pagingData = data ?: return
        val key = nextKey ?: return
        val scope = lifecycle?.coroutineScope ?: return
        appending = true
        report(CombinedLoadStates(LoadState.NotLoading(false), LoadState.NotLoading(true), LoadState.Loading))
        scope.launch(Dispatchers.Main) {
            val result = pagingData.loader(key, pagingData.config.pageSize)
            appending = false
            if (data !== pagingData) return@launch
            when (result) {
                is PagingSource.LoadResult.Page -> {
                    val start = items.size
                    items.addAll(result.data)
                    notifyItemRangeInserted(start, result.data.size)
                    nextKey = result.nextKey
                    report(CombinedLoadStates(LoadState.NotLoading(false), LoadState.NotLoading(true), LoadState.NotLoading(result.nextKey == null)))
                }
                is PagingSource.LoadResult.Error ->
                    report(CombinedLoadStates(LoadState.NotLoading(false), LoadState.NotLoading(true), LoadState.Error(result.throwable)))
            }
        }
    }

    private fun report(combined: CombinedLoadStates) {
        states.value = combined
        listeners.forEach { it(combined) }
    }

    /** The item at the position; binding one near the end loads the next page. */
    protected fun getItem(position: Int): T? {
        val prefetch = data?.config?.prefetchDistance ?: 0
        if (!appending && nextKey != null && position >= items.size - 1 - prefetch) appendNext()
        // Out of range gives null here, where Paging 3's getItem throws IndexOutOfBoundsException.
        return items.getOrNull(position)
    }

    override fun getItemCount(): Int = items.size

    fun snapshot(): ItemSnapshotList<T> = ItemSnapshotList(items.toList())
}
