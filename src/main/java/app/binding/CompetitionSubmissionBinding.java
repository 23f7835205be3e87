/*
 * Binds the eleven views of the competition entry form. inflate creates the layout unattached and
 * adds it to the parent only when asked, then calls bind. bind finds each view by id in order and
 * stops at the first one it cannot find, throwing with its resource name. Otherwise it casts the
 * root to ScrollView and builds the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tnmarketing.craftsy.R;

/**
 * Binds the competition entry form (competition_submission_activity).
 */
public final class CompetitionSubmissionBinding {
  /**
   * The form's root, cast to ScrollView in bind and returned by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView parentInfoHeader;

  /**
   * Bound to first_name_input, which has no parent_ prefix, unlike the parent section's header and
   * spinner ids.
   */
  @NonNull
  public final EditText firstNameInput;

  /**
   * A Spinner, so the parent's year is a selected item rather than typed text.
   */
  @NonNull
  public final Spinner parentYearSpinner;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextView childInfoHeader;

  @NonNull
  public final EditText childFirstNameInput;

  @NonNull
  public final Spinner childAgeSpinner;

  /**
   * A platform CheckBox; a view of an unrelated type under agree_to_terms fails bind with
   * ClassCastException.
   */
  @NonNull
  public final CheckBox agreeToTerms;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ProgressBar progress;

  /**
   * Private, so bind is the only creator, and only after all eleven views are found.
   */
  private CompetitionSubmissionBinding(@NonNull ScrollView rootView, @NonNull TextView parentInfoHeader, @NonNull EditText firstNameInput, @NonNull Spinner parentYearSpinner, @NonNull EditText phoneInput, @NonNull EditText emailInput, @NonNull TextView childInfoHeader, @NonNull EditText childFirstNameInput, @NonNull Spinner childAgeSpinner, @NonNull CheckBox agreeToTerms, @NonNull Button submitButton, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.parentInfoHeader = parentInfoHeader;
    this.firstNameInput = firstNameInput;
    this.parentYearSpinner = parentYearSpinner;
    this.phoneInput = phoneInput;
    this.emailInput = emailInput;
    this.childInfoHeader = childInfoHeader;
    this.childFirstNameInput = childFirstNameInput;
    this.childAgeSpinner = childAgeSpinner;
    this.agreeToTerms = agreeToTerms;
    this.submitButton = submitButton;
    this.progress = progress;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CompetitionSubmissionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_ attributes are dropped and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CompetitionSubmissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach stays false so the inflated view, not the parent, goes to bind. attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.competition_submission_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompetitionSubmissionBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so breaking out leaves id on the view that was not found.
    // If email_input and child_age_spinner are both absent, email_input is reported because it
    // comes first.
    missingId: {
      id = R.id.parent_info_header;
      // Searches only the root's descendants, and finds nothing if the root is not a ViewGroup.
      TextView parentInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (parentInfoHeader == null) {
        break missingId;
      }

      id = R.id.first_name_input;
      EditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.parent_year_spinner;
      Spinner parentYearSpinner = ViewBindings.findChildViewById(rootView, id);
      if (parentYearSpinner == null) {
        break missingId;
      }

      id = R.id.phone_input;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.email_input;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.child_info_header;
      TextView childInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (childInfoHeader == null) {
        break missingId;
      }

      id = R.id.child_first_name_input;
      EditText childFirstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (childFirstNameInput == null) {
        break missingId;
      }

      id = R.id.child_age_spinner;
      Spinner childAgeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (childAgeSpinner == null) {
        break missingId;
      }

      id = R.id.agree_to_terms;
      CheckBox agreeToTerms = ViewBindings.findChildViewById(rootView, id);
      if (agreeToTerms == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The id is progress, unlike progress_bar in the birthday form.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The ScrollView cast runs after all lookups pass and throws ClassCastException for any
      // other root type.
      return new CompetitionSubmissionBinding((ScrollView) rootView, parentInfoHeader, firstNameInput, parentYearSpinner, phoneInput, emailInput, childInfoHeader, childFirstNameInput, childAgeSpinner, agreeToTerms, submitButton, progress);
    }
    // Reached only by a break; the name is in full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
