/*
 * Finds the views of the birthday form once and holds them as typed fields. inflate always
 * inflates without attaching, adds the root to the parent only when asked, then calls bind. bind
 * looks up each required view by id in a fixed order. It either builds the binding or throws,
 * naming the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tnmarketing.craftsy.R;
import com.welmeren.presentation.components.SpannableCheckBox;

/**
 * Binds the birthday form (birthday_fragment).
 */
public final class BirthdayBinding {
  /**
   * The layout root, cast to ScrollView in bind and returned by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView childInfoHeader;

  @NonNull
  public final EditText childFirstName;

  /**
   * An EditText, so this binding holds the date as free text and checks no format.
   */
  @NonNull
  public final EditText dateOfBirth;

  @NonNull
  public final TextView parentInfoHeader;

  @NonNull
  public final EditText parentFirstName;

  @NonNull
  public final EditText parentLastName;

  @NonNull
  public final EditText parentPhone;

  @NonNull
  public final EditText parentEmail;

  @NonNull
  public final TextView profilePictureHeader;

  @NonNull
  public final ImageView profilePicture;

  @NonNull
  public final Button uploadButton;

  /**
   * A SpannableCheckBox rather than a platform CheckBox; bind fails with ClassCastException if the
   * view under this id is of another type.
   */
  @NonNull
  public final SpannableCheckBox termsCheckBox;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so only bind creates a binding, and only after all fourteen child views are found.
   */
  private BirthdayBinding(@NonNull ScrollView rootView, @NonNull TextView childInfoHeader, @NonNull EditText childFirstName, @NonNull EditText dateOfBirth, @NonNull TextView parentInfoHeader, @NonNull EditText parentFirstName, @NonNull EditText parentLastName, @NonNull EditText parentPhone, @NonNull EditText parentEmail, @NonNull TextView profilePictureHeader, @NonNull ImageView profilePicture, @NonNull Button uploadButton, @NonNull SpannableCheckBox termsCheckBox, @NonNull Button submitButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.childInfoHeader = childInfoHeader;
    this.childFirstName = childFirstName;
    this.dateOfBirth = dateOfBirth;
    this.parentInfoHeader = parentInfoHeader;
    this.parentFirstName = parentFirstName;
    this.parentLastName = parentLastName;
    this.parentPhone = parentPhone;
    this.parentEmail = parentEmail;
    this.profilePictureHeader = profilePictureHeader;
    this.profilePicture = profilePicture;
    this.uploadButton = uploadButton;
    this.termsCheckBox = termsCheckBox;
    this.submitButton = submitButton;
    this.progressBar = progressBar;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BirthdayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to resolve against, so they are
    // dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BirthdayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the form's root rather than the
    // parent, which bind needs. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.birthday_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BirthdayBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that could not be
    // found. If date_of_birth and parent_phone are both absent, the message names date_of_birth
    // because it is checked first.
    missingId: {
      id = R.id.child_info_header;
      // findChildViewById searches only the root's descendants, so a match on the root itself is
      // not found. A root that is not a ViewGroup makes every lookup return null.
      TextView childInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (childInfoHeader == null) {
        break missingId;
      }

      id = R.id.child_first_name;
      EditText childFirstName = ViewBindings.findChildViewById(rootView, id);
      if (childFirstName == null) {
        break missingId;
      }

      id = R.id.date_of_birth;
      EditText dateOfBirth = ViewBindings.findChildViewById(rootView, id);
      if (dateOfBirth == null) {
        break missingId;
      }

      id = R.id.parent_info_header;
      TextView parentInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (parentInfoHeader == null) {
        break missingId;
      }

      id = R.id.parent_first_name;
      EditText parentFirstName = ViewBindings.findChildViewById(rootView, id);
      if (parentFirstName == null) {
        break missingId;
      }

      id = R.id.parent_last_name;
      EditText parentLastName = ViewBindings.findChildViewById(rootView, id);
      if (parentLastName == null) {
        break missingId;
      }

      id = R.id.parent_phone;
      EditText parentPhone = ViewBindings.findChildViewById(rootView, id);
      if (parentPhone == null) {
        break missingId;
      }

      id = R.id.parent_email;
      EditText parentEmail = ViewBindings.findChildViewById(rootView, id);
      if (parentEmail == null) {
        break missingId;
      }

      id = R.id.profile_picture_header;
      TextView profilePictureHeader = ViewBindings.findChildViewById(rootView, id);
      if (profilePictureHeader == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      ImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      id = R.id.upload_button;
      Button uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.terms_check_box;
      SpannableCheckBox termsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (termsCheckBox == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView; it runs only
      // after every lookup has passed.
      return new BirthdayBinding((ScrollView) rootView, childInfoHeader, childFirstName, dateOfBirth, parentInfoHeader, parentFirstName, parentLastName, parentPhone, parentEmail, profilePictureHeader, profilePicture, uploadButton, termsCheckBox, submitButton, progressBar);
    }
    // getResourceName gives the id in full package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
