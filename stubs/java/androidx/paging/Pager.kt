package androidx.paging

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** Stand-in for Paging 3's PagingConfig (androidx.paging is not served here). */
class PagingConfig(val pageSize: Int, val prefetchDistance: Int = pageSize)

/**
 * Stand-in for Paging 3's Pager (androidx.paging is not served here): its flow gives one
 * PagingData, which loads its pages from a PagingSource made by the factory as an adapter asks.
 */
class Pager<Key : Any, Value : Any>(
    private val config: PagingConfig,
    private val initialKey: Key? = null,
    private val pagingSourceFactory: () -> PagingSource<Key, Value>
) {
    /**
     * A new PagingSource is made for every page load here, where Paging 3 keeps one source until
     * it is invalidated; this flow also never emits again.
     */
    val flow: Flow<PagingData<Value>> get() = flowOf(PagingData(config) { key, loadSize ->
        @Suppress("UNCHECKED_CAST")
        pagingSourceFactory().load(PagingSource.LoadParams(key as Key? ?: initialKey, loadSize)) as PagingSource.LoadResult<Any, Value>
    })
}

/**
 * Stand-in for Paging 3's PagingData: a stream of pages that an adapter loads one after another.
 */
class PagingData<T : Any> internal constructor(
    internal val config: PagingConfig,
    internal val loader: suspend (key: Any?, loadSize: Int) -> PagingSource.LoadResult<Any, T>
)

/** Stand-in for Paging 3's LoadState: whether a load runs, failed or is done. */
sealed class LoadState(val endOfPaginationReached: Boolean) {
    class NotLoading(endOfPaginationReached: Boolean) : LoadState(endOfPaginationReached)
    object Loading : LoadState(false)
    class Error(val error: Throwable) : LoadState(false)
}

/** Stand-in for Paging 3's CombinedLoadStates: the state of the first load and of each end. */
class CombinedLoadStates(val refresh: LoadState, val prepend: LoadState, val append: LoadState)

/** Stand-in for Paging 3's ItemSnapshotList: the items loaded so far. */
class ItemSnapshotList<T>(val items: List<T>)
