package util

object AuthConfig {
    /**
     * Returns the only element of [array], or null when it is empty or has more than one.
     */
    fun <T> singleOrNull(array: Array<out T>): T? = if (array.size == 1) array[0] else null
}
