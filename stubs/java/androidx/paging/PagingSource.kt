package androidx.paging

/**
 * Stand-in for Paging 3's PagingSource (androidx.paging is not served here): loads one page of
 * values for a key.
 */
abstract class PagingSource<Key : Any, Value : Any> {
    /** The key of the page to load (null for the first) and how many values to ask for. */
    class LoadParams<Key : Any>(val key: Key?, val loadSize: Int)

    sealed class LoadResult<Key : Any, Value : Any> {
        /** A loaded page, with the keys of the pages before and after it (null at either end). */
        class Page<Key : Any, Value : Any>(val data: List<Value>, val prevKey: Key?, val nextKey: Key?) : LoadResult<Key, Value>()

        class Error<Key : Any, Value : Any>(val throwable: Throwable) : LoadResult<Key, Value>()
    }

    /**
     * Paging 3 also requires getRefreshKey; this stub asks only for load.
     */
    abstract suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value>
}
