/*
 * Unchecked, so it passes through methods that declare no exceptions.
 */
package errors;

/**
 * The app may not be used in the user's region.
 */
public class RegionBlockedException extends RuntimeException {
    public RegionBlockedException(String message) {
        super(message);
    }
}
