package app.util.throwable

import strategy.DefaultStrategy
import strategy.Strategy
import java.lang.reflect.Method

abstract class SuppressionHelper {
    /**
     * Adds [exception] to the suppressed exceptions of [cause] when the runtime supports it.
     *
     * @param cause throwable
     */
    open fun addSuppressed(
        cause: Throwable,
        exception: Throwable
    ) {
        // Null when the runtime has no matching method, so the exception is then silently not
        // attached.
        val method = SuppressedMethods.addSuppressedMethod
        method?.invoke(cause, exception)
    }

    /**
     * Creates a new default strategy.
     *
     * @return the default strategy
     */
    open fun createStrategy(): Strategy = DefaultStrategy()

    /**
     * The reflection lookup runs once, on first access of this object.
     */
    private object SuppressedMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            addSuppressedMethod =
                throwableMethods.firstOrNull {
                    // Matches only the overload taking a single Throwable parameter.
                    it.name == "addSuppressed"
                        && it.parameterTypes.singleOrNull() == Throwable::class.java
                }
            getSuppressedMethod =
                throwableMethods.firstOrNull {
                    // Matched by name only, with no check on parameters.
                    it.name == "getSuppressed"
                }
        }
    }
}
