/*
 * Unchecked like RegionBlockedException, and it carries only a message, no cause.
 */
package errors;

/**
 * The stored session could not be restored.
 */
public class SessionError extends RuntimeException {
    public SessionError(String message) {
        super(message);
    }
}
