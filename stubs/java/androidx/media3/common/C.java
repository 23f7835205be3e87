package androidx.media3.common;

/**
 * Stand-in for media3-common's C (media3 is not served here): the constants the app uses.
 */
public final class C {
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    public static final int TRACK_TYPE_VIDEO = 2;
    public static final int TRACK_TYPE_AUDIO = 1;
    public static final int TRACK_TYPE_TEXT = 3;

    private C() {
    }
}
