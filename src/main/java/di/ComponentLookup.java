/*
 * Casts an activity's component to the type a screen asks for, and fails at once with
 * IllegalStateException when the activity builds no components.
 */
package di;

import android.app.Activity;

/**
 * Finds the component of the activity a screen is shown in.
 */
public final class ComponentLookup {
    private ComponentLookup() {
    }

    /**
     * An activity that builds a component for its screens.
     */
    public interface HasActivityComponent {
        Object getActivityComponent();
    }

    /**
     * The activity's component as that type; fails when the activity has none of that type.
     */
    public static <T> T lookup(Activity activity, Class<T> componentClass) {
        if (!(activity instanceof HasActivityComponent)) {
            throw new IllegalStateException(activity + " has no component");
        }
        // Class.cast throws ClassCastException when the component is of another type, and passes a
        // null component through as null.
        return componentClass.cast(((HasActivityComponent) activity).getActivityComponent());
    }
}
