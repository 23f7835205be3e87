/*
 * Builds a typed holder for the birthdays home layout, with one field per required child: a
 * background image, bullet text, two descriptions and their container, a header text and image,
 * and two buttons. Both inflate variants end in bind, which looks up every child by id and only
 * then calls the private constructor. A binding therefore exists only when all nine children were
 * found under a FrameLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.welmeren.presentation.components.TopAlignedImageView;
import com.tnmarketing.craftsy.R;

public final class BirthdaysHomeBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TopAlignedImageView backgroundImage;

  @NonNull
  public final AppCompatTextView birthdayBullets;

  @NonNull
  public final AppCompatButton continueToSubmit;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView description2;

  @NonNull
  public final ConstraintLayout descriptionContainer;

  @NonNull
  public final AppCompatTextView header;

  @NonNull
  public final AppCompatImageView headerImage;

  @NonNull
  public final AppCompatButton rulesButton;

  /**
   * Private, so instances come only from bind, after each argument has passed its null check.
   */
  private BirthdaysHomeBinding(@NonNull FrameLayout rootView,
      @NonNull TopAlignedImageView backgroundImage, @NonNull AppCompatTextView birthdayBullets,
      @NonNull AppCompatButton continueToSubmit, @NonNull AppCompatTextView description,
      @NonNull AppCompatTextView description2, @NonNull ConstraintLayout descriptionContainer,
      @NonNull AppCompatTextView header, @NonNull AppCompatImageView headerImage,
      @NonNull AppCompatButton rulesButton) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.birthdayBullets = birthdayBullets;
    this.continueToSubmit = continueToSubmit;
    this.description = description;
    this.description2 = description2;
    this.descriptionContainer = descriptionContainer;
    this.header = header;
    this.headerImage = headerImage;
    this.rulesButton = rulesButton;
  }

  /**
   * Returns the FrameLayout that was given to bind, ready to be placed on screen by the caller.
   */
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BirthdaysHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's layout parameters are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BirthdaysHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when attachToParent is true, so the inflated layout
    // itself is returned here rather than the parent.
    View root = inflater.inflate(R.layout.birthdays_home_fragment, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BirthdaysHomeBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block with id still holding the failing id. Running to
    // the end of the block returns the finished binding instead.
    missingId: {
      id = R.id.backgroundImage;
      // The cast assumes the layout declares this class, and a different class throws
      // ClassCastException here instead of the missing-view message.
      TopAlignedImageView backgroundImage = (TopAlignedImageView) ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.birthday_bullets;
      AppCompatTextView birthdayBullets = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (birthdayBullets == null) {
        break missingId;
      }

      id = R.id.continueToSubmit;
      AppCompatButton continueToSubmit = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (continueToSubmit == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description2;
      AppCompatTextView description2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.description_container;
      ConstraintLayout descriptionContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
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

      id = R.id.rulesButton;
      AppCompatButton rulesButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (rulesButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a FrameLayout.
      return new BirthdaysHomeBinding((FrameLayout) rootView, backgroundImage, birthdayBullets,
          continueToSubmit, description, description2, descriptionContainer, header, headerImage,
          rulesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named. For example, if both header and
    // rulesButton are absent, the message names header, because its lookup runs first and breaks
    // out.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
