/*
 * Wraps a layout whose root is itself an AppCompatTextView: bind only casts the given view, with
 * no child lookups, and getRootView returns it.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

public final class TextViewBinding {
    @NonNull
    private final AppCompatTextView textView;

    private TextViewBinding(@NonNull AppCompatTextView textView) {
        this.textView = textView;
    }

    @NonNull
    public static TextViewBinding bind(@NonNull View rootView) {
        // A null argument throws at once with a message naming rootView.
        if (rootView == null) throw new NullPointerException("rootView");
        return new TextViewBinding((AppCompatTextView) rootView);
    }

    @NonNull
    public AppCompatTextView getRootView() {
        return textView;
    }
}
