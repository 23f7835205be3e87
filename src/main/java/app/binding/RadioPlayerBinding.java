/*
 * Wraps an already inflated radio player layout with a play/stop button, a close button, channel
 * title and song texts, an error text, an image and a progress bar. The class provides bind and
 * getRoot but no inflate methods. The views must therefore come from a layout inflated elsewhere,
 * possibly as part of a larger screen, whose root is a ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.tnmarketing.craftsy.R;

public final class RadioPlayerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton playStopButton;

  @NonNull
  public final AppCompatTextView radioChannelSong;

  @NonNull
  public final AppCompatTextView radioChannelTitle;

  /**
   * radioError is a plain TextView while the channel texts are AppCompatTextView, so each id must
   * match its own declared class.
   */
  @NonNull
  public final TextView radioError;

  @NonNull
  public final ImageView radioImage;

  @NonNull
  public final ProgressBar radioProgressBar;

  @NonNull
  public final AppCompatImageButton radioXButton;

  /**
   * Stores the seven views found by bind. The root is kept privately and exposed only through
   * getRoot.
   */
  private RadioPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton playStopButton,
      @NonNull AppCompatTextView radioChannelSong, @NonNull AppCompatTextView radioChannelTitle,
      @NonNull TextView radioError, @NonNull ImageView radioImage,
      @NonNull ProgressBar radioProgressBar, @NonNull AppCompatImageButton radioXButton) {
    this.rootView = rootView;
    this.playStopButton = playStopButton;
    this.radioChannelSong = radioChannelSong;
    this.radioChannelTitle = radioChannelTitle;
    this.radioError = radioError;
    this.radioImage = radioImage;
    this.radioProgressBar = radioProgressBar;
    this.radioXButton = radioXButton;
  }

  /**
   * Returns the root passed to bind, not a copy, so changes made through it show on screen.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The sole factory: it works on an existing view tree and throws if any of the seven ids is
   * absent.
   */
  @NonNull
  public static RadioPlayerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.play_stop_button;
      AppCompatImageButton playStopButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (playStopButton == null) {
        break missingId;
      }

      id = R.id.radio_channel_song;
      AppCompatTextView radioChannelSong = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (radioChannelSong == null) {
        break missingId;
      }

      id = R.id.radio_channel_title;
      AppCompatTextView radioChannelTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (radioChannelTitle == null) {
        break missingId;
      }

      id = R.id.radio_error;
      TextView radioError = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (radioError == null) {
        break missingId;
      }

      id = R.id.radio_image;
      ImageView radioImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (radioImage == null) {
        break missingId;
      }

      id = R.id.radio_progress_bar;
      ProgressBar radioProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (radioProgressBar == null) {
        break missingId;
      }

      // The id radio_X_button keeps its capital X, and any rename in the layout must match it
      // exactly.
      id = R.id.radio_X_button;
      AppCompatImageButton radioXButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (radioXButton == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; wrapping this layout in another container type
      // would make this cast fail.
      return new RadioPlayerBinding((ConstraintLayout) rootView, playStopButton, radioChannelSong,
          radioChannelTitle, radioError, radioImage, radioProgressBar, radioXButton);
    }
    // Names the first missing id, following the lookup order from play_stop_button to
    // radio_X_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
