/*
 * Builds a typed holder for a section layout, made of a list, a circular progress indicator and
 * two included sub-layouts: a content-not-available panel and an empty-section panel. Each include
 * is found as a plain view and bound through its own binding class. The empty-section binding
 * comes from the section package rather than app.binding. The root must be a ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.tnmarketing.craftsy.R;

import section.EmptySectionBinding;

public final class NewSectionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding whose children are reached through its own fields.
   */
  @NonNull
  public final ContentNotAvailableBinding contentNotAvailable;

  /**
   * Imported from the section package, yet used like the local nested bindings.
   */
  @NonNull
  public final EmptySectionBinding emptySection;

  @NonNull
  public final RecyclerView mainSectionRecycler;

  @NonNull
  public final CircularProgressIndicator sectionProgressIndicator;

  private NewSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentNotAvailableBinding contentNotAvailable,
      @NonNull EmptySectionBinding emptySection, @NonNull RecyclerView mainSectionRecycler,
      @NonNull CircularProgressIndicator sectionProgressIndicator) {
    this.rootView = rootView;
    this.contentNotAvailable = contentNotAvailable;
    this.emptySection = emptySection;
    this.mainSectionRecycler = mainSectionRecycler;
    this.sectionProgressIndicator = sectionProgressIndicator;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, and the manual addView below does instead when requested.
    View root = inflater.inflate(R.layout.fragment_new_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewSectionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The id content_not_available_layout differs from the field name contentNotAvailable, and
      // an error names the id.
      id = R.id.content_not_available_layout;
      View contentNotAvailableLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentNotAvailableLayout == null) {
        break missingId;
      }
      // The nested bind may throw on its own missing child before any later lookup runs, so the
      // outer message is not used in that case.
      ContentNotAvailableBinding binding_contentNotAvailableLayout = ContentNotAvailableBinding.bind(contentNotAvailableLayout);

      // emptyLayoutSection feeds the field emptySection, so searches for the field name will not
      // find the id.
      id = R.id.emptyLayoutSection;
      View emptyLayoutSection = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayoutSection == null) {
        break missingId;
      }
      EmptySectionBinding binding_emptyLayoutSection = EmptySectionBinding.bind(emptyLayoutSection);

      id = R.id.mainSectionRecycler;
      RecyclerView mainSectionRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (mainSectionRecycler == null) {
        break missingId;
      }

      id = R.id.sectionProgressIndicator;
      // The progress indicator must be declared as CircularProgressIndicator or a subclass, or the
      // cast throws.
      CircularProgressIndicator sectionProgressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (sectionProgressIndicator == null) {
        break missingId;
      }

      // All four parts are present at this point, and the root must be a ConstraintLayout.
      return new NewSectionBinding((ConstraintLayout) rootView, binding_contentNotAvailableLayout,
          binding_emptyLayoutSection, mainSectionRecycler, sectionProgressIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
