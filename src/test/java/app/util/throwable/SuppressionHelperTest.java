/*
 * Checks that an anonymous SuppressionHelper with an empty body (which compiles only if it leaves
 * no abstract method) attaches one throwable to another as its only suppressed exception, and
 * creates a DefaultStrategy.
 */
package app.util.throwable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import strategy.DefaultStrategy;

public class SuppressionHelperTest {

    @Test
    public void addSuppressedAttachesException() {
        SuppressionHelper helper = new SuppressionHelper() {
        };
        Throwable cause = new RuntimeException("cause");
        Throwable exception = new IllegalStateException("suppressed");
        helper.addSuppressed(cause, exception);
        assertArrayEquals(new Throwable[]{exception}, cause.getSuppressed());
        assertTrue(helper.createStrategy() instanceof DefaultStrategy);
    }
}
