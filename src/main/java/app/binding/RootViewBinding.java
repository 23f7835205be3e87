/*
 * Wraps one view without any child lookups: bind throws a NullPointerException for a null argument
 * and otherwise stores the view as given.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

public final class RootViewBinding {
    @NonNull
    private final View rootView;

    private RootViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static RootViewBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new RootViewBinding(rootView);
    }
}
