/*
 * A plain enum whose two constants carry no fields or behavior.
 */
package animation;

/**
 * How a screen opens: NONE with the system's animation, SCALE_UP_FROM_VIEW growing out of the view
 * that opened it.
 */
public enum TransitionType {
    NONE,
    SCALE_UP_FROM_VIEW
}
