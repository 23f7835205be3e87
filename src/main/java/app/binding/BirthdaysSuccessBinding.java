/*
 * Builds a typed holder for the birthdays success layout, holding a background image, a
 * description, a header text and a header image under a FrameLayout root. Inflation and binding
 * follow the same route as the home binding: inflate creates the view tree, then bind resolves
 * each child and fails on the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.tnmarketing.craftsy.R;

public final class BirthdaysSuccessBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView backgroundImage;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView header;

  @NonNull
  public final AppCompatImageView headerImage;

  private BirthdaysSuccessBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView backgroundImage, @NonNull AppCompatTextView description,
      @NonNull AppCompatTextView header, @NonNull AppCompatImageView headerImage) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.description = description;
    this.header = header;
    this.headerImage = headerImage;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BirthdaysSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BirthdaysSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the value returned here is the inflated layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.birthdays_success_fragment, parent, false);
    // The parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BirthdaysSuccessBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in this fixed order, so the order decides which id the error names when
      // several views are absent.
      id = R.id.backgroundImage;
      // Here backgroundImage is a plain AppCompatImageView, whereas the home layout uses
      // TopAlignedImageView for the same id, so the two bindings cannot share this view type.
      AppCompatImageView backgroundImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      AppCompatTextView header = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headerImage;
      AppCompatImageView headerImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root must be a FrameLayout or this cast
      // throws.
      return new BirthdaysSuccessBinding((FrameLayout) rootView, backgroundImage, description,
          header, headerImage);
    }
    // Resolves the numeric id to its resource name so the message reads as a name rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
