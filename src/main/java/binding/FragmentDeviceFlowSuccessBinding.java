/*
 * Binds the four required views of fragment_device_flow_success, three texts and a done button,
 * under a LinearLayout root. inflate creates the layout and passes it to bind, which returns a
 * binding only when all four ids are found below the root.
 */
package binding;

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
 * Binds the TV pairing success step (fragment_device_flow_success).
 */
public final class FragmentDeviceFlowSuccessBinding {
  /**
   * Typed LinearLayout because bind casts the root to that class; any other root type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView subtitle2;

  @NonNull
  public final Button doneButton;

  private FragmentDeviceFlowSuccessBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView subtitle2, @NonNull Button doneButton) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.subtitle2 = subtitle2;
    this.doneButton = doneButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceFlowSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and without parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceFlowSuccessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached even when attachToParent is true, so the value handed to bind is the
    // layout's own root and the parent is only added to afterwards.
    View root = inflater.inflate(R.layout.fragment_device_flow_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceFlowSuccessBinding bind(@NonNull View rootView) {
    int id;
    // The first id that findChildViewById cannot find ends this block with id still set to it. The
    // code after the block turns that id into the exception message, so a missing done button is
    // reported as device_flow_success_done.
    missingId: {
      id = R.id.device_flow_success_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.device_flow_success_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.device_flow_success_subtitle_2;
      TextView subtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (subtitle2 == null) {
        break missingId;
      }

      id = R.id.device_flow_success_done;
      Button doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      return new FragmentDeviceFlowSuccessBinding((LinearLayout) rootView, title, subtitle, subtitle2, doneButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
