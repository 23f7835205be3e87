/*
 * Binds the live-event card layout and exposes 29 views as typed fields, including countdown
 * digits and labels, date and time text, status views, progress bars and action controls. inflate
 * builds the layout and passes its root to bind. bind casts the root to ClippingCardView first,
 * then looks up the views in a fixed order. Four of them, guidelineHorizontal, month, playIcon and
 * replayButton, may be null. Each of the others throws a NullPointerException naming its id when
 * absent, and the first absent one in lookup order is the one reported.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.welmeren.common.presentation.components.ClippingCardView;
import com.tnmarketing.craftsy.R;

public final class LiveEventItemBinding {
  /**
   * Both root and cardView are the same rootView cast to ClippingCardView, so they refer to one
   * object.
   */
  private final ClippingCardView root;

  public final ClippingCardView cardView;

  public final TextView countdownDays;

  public final TextView countdownDaysLabel;

  /**
   * A ConstraintLayout Group, so setting its visibility applies to the views it references in the
   * layout.
   */
  public final Group countdownGroup;

  public final TextView countdownHours;

  public final TextView countdownHoursLabel;

  public final TextView countdownMinutes;

  public final TextView countdownMinutesLabel;

  public final TextView countdownSeconds;

  public final TextView countdownSecondsLabel;

  public final TextView date;

  public final View dateTimeSeparator;

  public final TextView freeLabel;

  /**
   * May be null because bind does not require it.
   */
  public final Guideline guidelineHorizontal;

  public final ImageView image;

  public final ProgressBar liveIcon;

  public final ProgressBar loadingProgressBar;

  public final AppCompatImageView lockpad;

  /**
   * May be null because bind does not require it, so callers must check it before use.
   */
  public final TextView month;

  /**
   * May be null because bind does not require it.
   */
  public final ImageView playIcon;

  public final AnimateHorizontalProgressBar progressBar;

  /**
   * May be null because bind does not require it, so check it before setting listeners.
   */
  public final Button replayButton;

  /**
   * Bound from the id rootView, a ConstraintLayout inside the card, and not the card that getRoot
   * returns.
   */
  public final ConstraintLayout contentLayout;

  public final TextView status;

  public final View statusBackground;

  public final TextView statusSubtitle;

  public final TextView subtitle;

  public final TextView time;

  public final TextView title;

  public final TextView venue;

  private LiveEventItemBinding(ClippingCardView root, ClippingCardView cardView,
      TextView countdownDays, TextView countdownDaysLabel, Group countdownGroup,
      TextView countdownHours, TextView countdownHoursLabel, TextView countdownMinutes,
      TextView countdownMinutesLabel, TextView countdownSeconds, TextView countdownSecondsLabel,
      TextView date, View dateTimeSeparator, TextView freeLabel, Guideline guidelineHorizontal,
      ImageView image, ProgressBar liveIcon, ProgressBar loadingProgressBar,
      AppCompatImageView lockpad, TextView month, ImageView playIcon,
      AnimateHorizontalProgressBar progressBar, Button replayButton,
      ConstraintLayout contentLayout, TextView status, View statusBackground,
      TextView statusSubtitle, TextView subtitle, TextView time, TextView title, TextView venue) {
    this.root = root;
    this.cardView = cardView;
    this.countdownDays = countdownDays;
    this.countdownDaysLabel = countdownDaysLabel;
    this.countdownGroup = countdownGroup;
    this.countdownHours = countdownHours;
    this.countdownHoursLabel = countdownHoursLabel;
    this.countdownMinutes = countdownMinutes;
    this.countdownMinutesLabel = countdownMinutesLabel;
    this.countdownSeconds = countdownSeconds;
    this.countdownSecondsLabel = countdownSecondsLabel;
    this.date = date;
    this.dateTimeSeparator = dateTimeSeparator;
    this.freeLabel = freeLabel;
    this.guidelineHorizontal = guidelineHorizontal;
    this.image = image;
    this.liveIcon = liveIcon;
    this.loadingProgressBar = loadingProgressBar;
    this.lockpad = lockpad;
    this.month = month;
    this.playIcon = playIcon;
    this.progressBar = progressBar;
    this.replayButton = replayButton;
    this.contentLayout = contentLayout;
    this.status = status;
    this.statusBackground = statusBackground;
    this.statusSubtitle = statusSubtitle;
    this.subtitle = subtitle;
    this.time = time;
    this.title = title;
    this.venue = venue;
  }

  public ClippingCardView getRoot() {
    return root;
  }

  public static LiveEventItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches itself, so the returned view is the card root, and attaching is
    // done by the addView below.
    View root = inflater.inflate(R.layout.live_event_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LiveEventItemBinding bind(View rootView) {
    // A missing required view breaks out of the block with its id set;
    // guidelineHorizontal, month, playIcon and replayButton are optional.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type throws a ClassCastException
      // before the missing-view check can run.
      ClippingCardView cardView = (ClippingCardView) rootView;

      id = R.id.countdownDays;
      TextView countdownDays = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countdownDays == null) {
        break missingId;
      }

      id = R.id.countdownDaysLabel;
      TextView countdownDaysLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countdownDaysLabel == null) {
        break missingId;
      }

      id = R.id.countdownGroup;
      Group countdownGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (countdownGroup == null) {
        break missingId;
      }

      id = R.id.countdownHours;
      TextView countdownHours = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countdownHours == null) {
        break missingId;
      }

      id = R.id.countdownHoursLabel;
      TextView countdownHoursLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countdownHoursLabel == null) {
        break missingId;
      }

      id = R.id.countdownMinutes;
      TextView countdownMinutes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countdownMinutes == null) {
        break missingId;
      }

      id = R.id.countdownMinutesLabel;
      TextView countdownMinutesLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countdownMinutesLabel == null) {
        break missingId;
      }

      id = R.id.countdownSeconds;
      TextView countdownSeconds = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countdownSeconds == null) {
        break missingId;
      }

      id = R.id.countdownSecondsLabel;
      TextView countdownSecondsLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countdownSecondsLabel == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.dateTimeSeparator;
      // Kept as a plain View with no cast, so any view type at this id is accepted.
      View dateTimeSeparator = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeSeparator == null) {
        break missingId;
      }

      id = R.id.freeLabel;
      TextView freeLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (freeLabel == null) {
        break missingId;
      }

      // No id assignment and no null check, so a missing guideline leaves the field null and bind
      // carries on.
      Guideline guidelineHorizontal = (Guideline) ViewBindings.findChildViewById(rootView,
          R.id.guidelineHorizontal);

      id = R.id.image;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.liveIcon;
      ProgressBar liveIcon = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (liveIcon == null) {
        break missingId;
      }

      id = R.id.loadingProgressBar;
      ProgressBar loadingProgressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.lockpad;
      AppCompatImageView lockpad = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (lockpad == null) {
        break missingId;
      }

      // Optional: a missing month view gives a null field. id is not updated here, which does no
      // harm because it is read only after a break, and every break directly follows its own
      // assignment.
      TextView month = (TextView) ViewBindings.findChildViewById(rootView, R.id.month);

      // Optional, like month, so playIcon may be null.
      ImageView playIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.playIcon);

      id = R.id.progressBar;
      AnimateHorizontalProgressBar progressBar = (AnimateHorizontalProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Optional as well, so replayButton may be null on layouts without it.
      Button replayButton = (Button) ViewBindings.findChildViewById(rootView, R.id.replayButton);

      // The lookup searches only beneath the passed root, so this finds an inner view with id
      // rootView and can never return the card itself.
      id = R.id.rootView;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusBackground;
      // Plain View like dateTimeSeparator, so any view type at this id is accepted.
      View statusBackground = ViewBindings.findChildViewById(rootView, id);
      if (statusBackground == null) {
        break missingId;
      }

      id = R.id.statusSubtitle;
      TextView statusSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusSubtitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This is the last required lookup. If only venue is missing, every earlier lookup succeeds,
      // id ends as R.id.venue, and the message names venue.
      id = R.id.venue;
      TextView venue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (venue == null) {
        break missingId;
      }

      // Arguments follow the constructor's order position by position. Many neighbours are
      // TextViews, so swapping two of them would still compile but bind the wrong views.
      return new LiveEventItemBinding((ClippingCardView) rootView, cardView, countdownDays,
          countdownDaysLabel, countdownGroup, countdownHours, countdownHoursLabel, countdownMinutes,
          countdownMinutesLabel, countdownSeconds, countdownSecondsLabel, date, dateTimeSeparator,
          freeLabel, guidelineHorizontal, image, liveIcon, loadingProgressBar, lockpad, month,
          playIcon, progressBar, replayButton, contentLayout, status, statusBackground,
          statusSubtitle, subtitle, time, title, venue);
    }
    // The name comes from the id of the first required view found missing. The optional lookups
    // never touch id, so they are never named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
