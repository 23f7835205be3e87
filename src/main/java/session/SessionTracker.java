/*
 * Creates one AppAnalytics per tracker, stamped with the time it is built. end records a stop
 * time, and isEnded compares the two times.
 */
package session;

/**
 * Tracks the app's analytics session, which starts with the process.
 */
public class SessionTracker {
    private final AppAnalytics appAnalytics = new AppAnalytics();

    public AppAnalytics getAppAnalytics() {
        return appAnalytics;
    }

    public static class AppAnalytics {
        private final long startedAt = System.currentTimeMillis();
        private long endedAt;

        /**
         * Ends the session at the current time; a later call moves the end.
         */
        public void end() {
            endedAt = System.currentTimeMillis();
        }

        public boolean isEnded() {
            // endedAt starts at 0, below any real start time, so this is false until end runs.
            // Because of >=, an end in the same millisecond as the start still counts.
            return endedAt >= startedAt;
        }
    }
}
