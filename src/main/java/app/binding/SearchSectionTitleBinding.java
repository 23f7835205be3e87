/*
 * Binds a section-title layout made of a ConstraintLayout root with one AppCompatTextView child.
 * inflate creates the layout and passes its root to bind, which looks up that single child and
 * throws a NullPointerException with its resource name when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tnmarketing.craftsy.R;

import androidx.viewbinding.ViewBindings;

public final class SearchSectionTitleBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView searchSectionTitle;

    private SearchSectionTitleBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView searchSectionTitle) {
        this.rootView = rootView;
        this.searchSectionTitle = searchSectionTitle;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Created unattached; when attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.search_section_title_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchSectionTitleBinding bind(@NonNull View rootView) {
        // With a single lookup the failure is handled inline instead of through a labeled block.
        int id = R.id.search_section_title;
        AppCompatTextView searchSectionTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (searchSectionTitle == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root must be a ConstraintLayout or this cast throws ClassCastException.
        return new SearchSectionTitleBinding((ConstraintLayout) rootView, searchSectionTitle);
    }
}
