/*
 * Holds typed references to the child lock layout's question text, answer field and check button.
 * inflate builds the layout and passes it to bind. bind resolves the three views by id in order
 * and throws a NullPointerException naming the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tnmarketing.craftsy.R;

/**
 * Binds the child lock's sum, answer and check button (child_lock).
 */
public final class ChildLockBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView questionView;

  @NonNull
  public final TextView answerView;

  @NonNull
  public final Button checkButton;

  private ChildLockBinding(@NonNull LinearLayout rootView, @NonNull TextView questionView, @NonNull TextView answerView, @NonNull Button checkButton) {
    this.rootView = rootView;
    this.questionView = questionView;
    this.answerView = answerView;
    this.checkButton = checkButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChildLockBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChildLockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches; attachToParent adds the view afterwards, so the parent must be
    // non-null then, and layout params still come from the parent.
    View root = inflater.inflate(R.layout.child_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChildLockBinding bind(@NonNull View rootView) {
    int id;
    // id holds the id being looked up, so the code after this block knows which view was missing.
    missingId: {
      id = R.id.question_view;
      TextView questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      id = R.id.answer_view;
      TextView answerView = ViewBindings.findChildViewById(rootView, id);
      if (answerView == null) {
        break missingId;
      }

      id = R.id.check_button;
      Button checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ChildLockBinding((LinearLayout) rootView, questionView, answerView, checkButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
