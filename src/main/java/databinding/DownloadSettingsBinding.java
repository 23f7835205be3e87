/*
 * Holds typed references to the settings layout's views. There is a title and a check box for
 * downloads, a title and a check box for the time zone, and two titles with a delete button in a
 * third section. inflate builds the layout and hands it to bind, which resolves all seven views by
 * id in declaration order. The first missing view stops the search and throws a
 * NullPointerException with its resource name, so a binding never holds a null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tnmarketing.craftsy.R;

/**
 * Binds the download settings screen's sections: downloads, time zone and Sourcepoint data (download_settings).
 */
public final class DownloadSettingsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView downloadsTitle;

  @NonNull
  public final CheckBox wifiOnlyCheckBox;

  @NonNull
  public final TextView timeZoneTitle;

  @NonNull
  public final CheckBox timeZoneCheckBox;

  @NonNull
  public final TextView sourcepointTitle;

  @NonNull
  public final TextView sourcepointDeleteTitle;

  @NonNull
  public final Button sourcepointDeleteButton;

  private DownloadSettingsBinding(@NonNull LinearLayout rootView, @NonNull TextView downloadsTitle, @NonNull CheckBox wifiOnlyCheckBox, @NonNull TextView timeZoneTitle, @NonNull CheckBox timeZoneCheckBox, @NonNull TextView sourcepointTitle, @NonNull TextView sourcepointDeleteTitle, @NonNull Button sourcepointDeleteButton) {
    this.rootView = rootView;
    this.downloadsTitle = downloadsTitle;
    this.wifiOnlyCheckBox = wifiOnlyCheckBox;
    this.timeZoneTitle = timeZoneTitle;
    this.timeZoneCheckBox = timeZoneCheckBox;
    this.sourcepointTitle = sourcepointTitle;
    this.sourcepointDeleteTitle = sourcepointDeleteTitle;
    this.sourcepointDeleteButton = sourcepointDeleteButton;
  }

  /**
   * The same LinearLayout that bind received as its root.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, then added by hand when attachToParent is true; a null parent in that
    // case throws at addView.
    View root = inflater.inflate(R.layout.download_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any null lookup breaks out with id still set to that view's id, skipping the
    // rest.
    missingId: {
      id = R.id.downloads_title;
      TextView downloadsTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadsTitle == null) {
        break missingId;
      }

      id = R.id.wifi_only_check_box;
      CheckBox wifiOnlyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlyCheckBox == null) {
        break missingId;
      }

      id = R.id.time_zone_title;
      TextView timeZoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneTitle == null) {
        break missingId;
      }

      id = R.id.time_zone_check_box;
      CheckBox timeZoneCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneCheckBox == null) {
        break missingId;
      }

      id = R.id.sourcepoint_title;
      TextView sourcepointTitle = ViewBindings.findChildViewById(rootView, id);
      if (sourcepointTitle == null) {
        break missingId;
      }

      id = R.id.sourcepoint_delete_title;
      TextView sourcepointDeleteTitle = ViewBindings.findChildViewById(rootView, id);
      if (sourcepointDeleteTitle == null) {
        break missingId;
      }

      id = R.id.sourcepoint_delete_button;
      Button sourcepointDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (sourcepointDeleteButton == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the root is cast to LinearLayout, which
      // throws ClassCastException if it is another type.
      return new DownloadSettingsBinding((LinearLayout) rootView, downloadsTitle, wifiOnlyCheckBox, timeZoneTitle, timeZoneCheckBox, sourcepointTitle, sourcepointDeleteTitle, sourcepointDeleteButton);
    }
    // getResourceName turns the numeric id into its resource name for the message; it throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
