/*
 * A marker interface with no methods; screens implement the nested listener to receive edit
 * clicks.
 */
package editing;

/**
 * A list the user can edit from the main screen's edit menu entry.
 */
public interface EditableList {
    /**
     * A screen that answers the edit menu entry.
     */
    interface EditListener {
        void onEditClicked();
    }
}
