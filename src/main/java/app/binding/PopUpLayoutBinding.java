/*
 * Builds a typed holder for a pop-up layout: title, description, sign-in and already-subscribed
 * texts, a background and a close image, an action button, a ConstraintLayout Group and a progress
 * bar. Both routes lead to bind, which requires all nine children and a ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBindings;

import com.tnmarketing.craftsy.R;

public final class PopUpLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView popUpAlreadySubscribed;

  @NonNull
  public final ImageView popUpBackground;

  @NonNull
  public final Button popUpButton;

  @NonNull
  public final ImageView popUpClose;

  @NonNull
  public final TextView popUpDescription;

  /**
   * A ConstraintLayout Group is a helper view that references other views by id. Changing its
   * visibility applies to every referenced view.
   */
  @NonNull
  public final Group popUpGroup;

  @NonNull
  public final TextView popUpSignIn;

  @NonNull
  public final TextView popUpTitle;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private; the only caller is bind, after all nine lookups succeed.
   */
  private PopUpLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView popUpAlreadySubscribed, @NonNull ImageView popUpBackground,
      @NonNull Button popUpButton, @NonNull ImageView popUpClose, @NonNull TextView popUpDescription,
      @NonNull Group popUpGroup, @NonNull TextView popUpSignIn, @NonNull TextView popUpTitle,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.popUpAlreadySubscribed = popUpAlreadySubscribed;
    this.popUpBackground = popUpBackground;
    this.popUpButton = popUpButton;
    this.popUpClose = popUpClose;
    this.popUpDescription = popUpDescription;
    this.popUpGroup = popUpGroup;
    this.popUpSignIn = popUpSignIn;
    this.popUpTitle = popUpTitle;
    this.progressBar = progressBar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopUpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated layout is returned here because the inflater is not asked to attach. The
    // optional attach follows.
    View root = inflater.inflate(R.layout.pop_up_layout, parent, false);
    // With attachToParent true, the parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopUpLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups follow the order of the fields, starting here, which fixes which id an error
      // reports when several are absent.
      id = R.id.pop_up_already_subscribed;
      TextView popUpAlreadySubscribed = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (popUpAlreadySubscribed == null) {
        break missingId;
      }

      id = R.id.pop_up_background;
      ImageView popUpBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (popUpBackground == null) {
        break missingId;
      }

      id = R.id.pop_up_button;
      Button popUpButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (popUpButton == null) {
        break missingId;
      }

      id = R.id.pop_up_close;
      ImageView popUpClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (popUpClose == null) {
        break missingId;
      }

      id = R.id.pop_up_description;
      TextView popUpDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (popUpDescription == null) {
        break missingId;
      }

      id = R.id.pop_up_group;
      // The Group is looked up like any visible child, so the layout must give it this id even
      // though it draws nothing itself.
      Group popUpGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (popUpGroup == null) {
        break missingId;
      }

      id = R.id.pop_up_sign_in;
      TextView popUpSignIn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (popUpSignIn == null) {
        break missingId;
      }

      id = R.id.pop_up_title;
      TextView popUpTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (popUpTitle == null) {
        break missingId;
      }

      // progress_bar is the last lookup. A failure here means the eight earlier views were all
      // found.
      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws if the layout's top element has another
      // type.
      return new PopUpLayoutBinding((ConstraintLayout) rootView, popUpAlreadySubscribed,
          popUpBackground, popUpButton, popUpClose, popUpDescription, popUpGroup, popUpSignIn,
          popUpTitle, progressBar);
    }
    // Turns the stored id into its resource name, so the message names, for example, pop_up_close
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
