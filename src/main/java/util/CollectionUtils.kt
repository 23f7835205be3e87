/*
 * Builds a list from varargs for Java callers. The list is a copy of the array.
 */
package util

object CollectionUtils {
    /** The items as a list, in order. */
    @JvmStatic
    fun <T> collectionOf(vararg items: T): List<T> = items.toList()
}
