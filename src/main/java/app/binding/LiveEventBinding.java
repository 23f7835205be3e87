/*
 * Gives typed references to the views of activity_live_event, whose root is a ScrollView. The
 * references cover sign-in and subscribe buttons, four countdown clocks, progress bars, text views
 * and two included sub-layouts. bind resolves them in a fixed order; most are required and throw
 * through missingId when absent. The contentProgressBarLayout include and textSpacer are optional
 * and leave their fields null when missing. The scrollView field holds the same root object as
 * rootView rather than a separate child view. inflate builds the layout and always ends in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.welmeren.presentation.live.DigitalClock;
import com.tnmarketing.craftsy.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the activity_live_event layout.
 */
public final class LiveEventBinding {

    @NonNull
    private final ScrollView rootView;
    /**
     * Field names are shortened forms of the layout ids; for example, alternativeLoginButton comes
     * from btnAlternativeLogin and signupButton from btnSignupForFree.
     */
    public final Button alternativeLoginButton;
    public final ImageView playButton;
    public final Button signupButton;
    public final Button subscribeButton;
    public final LinearLayout contentBlockBanner;
    public final TextView contentBlockText;
    /**
     * This included sub-layout is required, so a bound instance always has it.
     */
    public final ContentNotAvailableBinding contentNotAvailable;
    /**
     * This field is null whenever the layout has no contentProgressBarLayout include, so callers
     * must check it before use.
     */
    public final ContentProgressBarBinding contentProgressBar;
    public final Group countdownGroup;
    public final TextView dateTimeVenue;
    public final DigitalClock daysClock;
    public final DigitalClock hoursClock;
    public final DigitalClock minutesClock;
    public final DigitalClock secondsClock;
    public final AnimateHorizontalProgressBar eventProgressBar;
    public final ImageView headerImage;
    public final LinearLayout layoutLiveIcon;
    /**
     * This field is set to the root itself, not looked up by id, so it refers to the same object
     * as getRootView.
     */
    public final ScrollView scrollView;
    /**
     * liveIcon is typed as a ProgressBar, so the view under this id must be a ProgressBar or a
     * subclass.
     */
    public final ProgressBar liveIcon;
    public final TextView liveLabel;
    public final ImageView lockIcon;
    /**
     * This field is null when the layout has no textSpacer.
     */
    public final Space textSpacer;
    public final TextView addToCalendarText;
    public final TextView descriptionText;
    public final TextView loginText;
    public final TextView reminderText;
    public final TextView startText;
    public final TextView subtitleText;
    public final TextView titleText;

    private LiveEventBinding(
            @NonNull ScrollView rootView,
            Button alternativeLoginButton,
            ImageView playButton,
            Button signupButton,
            Button subscribeButton,
            LinearLayout contentBlockBanner,
            TextView contentBlockText,
            ContentNotAvailableBinding contentNotAvailable,
            ContentProgressBarBinding contentProgressBar,
            Group countdownGroup,
            TextView dateTimeVenue,
            DigitalClock daysClock,
            DigitalClock hoursClock,
            DigitalClock minutesClock,
            DigitalClock secondsClock,
            AnimateHorizontalProgressBar eventProgressBar,
            ImageView headerImage,
            LinearLayout layoutLiveIcon,
            ScrollView scrollView,
            ProgressBar liveIcon,
            TextView liveLabel,
            ImageView lockIcon,
            Space textSpacer,
            TextView addToCalendarText,
            TextView descriptionText,
            TextView loginText,
            TextView reminderText,
            TextView startText,
            TextView subtitleText,
            TextView titleText
    ) {
        this.rootView = rootView;
        this.alternativeLoginButton = alternativeLoginButton;
        this.playButton = playButton;
        this.signupButton = signupButton;
        this.subscribeButton = subscribeButton;
        this.contentBlockBanner = contentBlockBanner;
        this.contentBlockText = contentBlockText;
        this.contentNotAvailable = contentNotAvailable;
        this.contentProgressBar = contentProgressBar;
        this.countdownGroup = countdownGroup;
        this.dateTimeVenue = dateTimeVenue;
        this.daysClock = daysClock;
        this.hoursClock = hoursClock;
        this.minutesClock = minutesClock;
        this.secondsClock = secondsClock;
        this.eventProgressBar = eventProgressBar;
        this.headerImage = headerImage;
        this.layoutLiveIcon = layoutLiveIcon;
        this.scrollView = scrollView;
        this.liveIcon = liveIcon;
        this.liveLabel = liveLabel;
        this.lockIcon = lockIcon;
        this.textSpacer = textSpacer;
        this.addToCalendarText = addToCalendarText;
        this.descriptionText = descriptionText;
        this.loginText = loginText;
        this.reminderText = reminderText;
        this.startText = startText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @NonNull
    public ScrollView getRootView() {
        return rootView;
    }

    @NonNull
    public static LiveEventBinding bind(@NonNull View rootView) {
        int id;

        // Lookups follow the order of this method, not the order of the fields, so the first
        // absent id in this sequence is the one reported.
        id = R.id.btnAlternativeLogin;
        Button alternativeLoginButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (alternativeLoginButton == null) throw missingId(rootView, id);

        id = R.id.btnPlay;
        // btnPlay is cast to ImageView, not Button, so the layout can use any ImageView here,
        // including an ImageButton.
        ImageView playButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (playButton == null) throw missingId(rootView, id);

        id = R.id.btnSignupForFree;
        Button signupButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (signupButton == null) throw missingId(rootView, id);

        id = R.id.btnSubscribe;
        Button subscribeButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (subscribeButton == null) throw missingId(rootView, id);

        id = R.id.contentBlockBanner;
        LinearLayout contentBlockBanner = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (contentBlockBanner == null) throw missingId(rootView, id);

        id = R.id.contentBlockText;
        TextView contentBlockText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (contentBlockText == null) throw missingId(rootView, id);

        // Included layout: find its root by id, then bind it.
        id = R.id.contentNotAvailableLayout;
        View contentNotAvailableInclude = ViewBindings.findChildViewById(rootView, id);
        // An absent include root throws here. Otherwise ContentNotAvailableBinding.bind resolves
        // its inner views with its own checks.
        if (contentNotAvailableInclude == null) throw missingId(rootView, id);
        ContentNotAvailableBinding contentNotAvailable = ContentNotAvailableBinding.bind(contentNotAvailableInclude);

        id = R.id.contentProgressBarLayout;
        // No missingId check follows this lookup. If the include is absent, the binding stays null
        // and ContentProgressBarBinding.bind is never called; it runs only when the include
        // exists.
        View contentProgressBarInclude = ViewBindings.findChildViewById(rootView, id);
        ContentProgressBarBinding contentProgressBar = contentProgressBarInclude != null
                ? ContentProgressBarBinding.bind(contentProgressBarInclude)
                : null;

        id = R.id.countdownGroup;
        Group countdownGroup = (Group) ViewBindings.findChildViewById(rootView, id);
        if (countdownGroup == null) throw missingId(rootView, id);

        id = R.id.date_time_venue;
        TextView dateTimeVenue = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (dateTimeVenue == null) throw missingId(rootView, id);

        id = R.id.digiClockDays;
        // The four DigitalClock views for days, hours, minutes and seconds are each required, so a
        // layout showing fewer units would fail to bind.
        DigitalClock daysClock = (DigitalClock) ViewBindings.findChildViewById(rootView, id);
        if (daysClock == null) throw missingId(rootView, id);

        id = R.id.digiClockHours;
        DigitalClock hoursClock = (DigitalClock) ViewBindings.findChildViewById(rootView, id);
        if (hoursClock == null) throw missingId(rootView, id);

        id = R.id.digiClockMinutes;
        DigitalClock minutesClock = (DigitalClock) ViewBindings.findChildViewById(rootView, id);
        if (minutesClock == null) throw missingId(rootView, id);

        id = R.id.digiClockSeconds;
        DigitalClock secondsClock = (DigitalClock) ViewBindings.findChildViewById(rootView, id);
        if (secondsClock == null) throw missingId(rootView, id);

        id = R.id.eventProgressBar;
        AnimateHorizontalProgressBar eventProgressBar = (AnimateHorizontalProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (eventProgressBar == null) throw missingId(rootView, id);

        id = R.id.headerImage;
        ImageView headerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (headerImage == null) throw missingId(rootView, id);

        id = R.id.layoutLiveIcon;
        LinearLayout layoutLiveIcon = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutLiveIcon == null) throw missingId(rootView, id);

        // The root cast sits in the middle of the lookups. For example, a root that is not a
        // ScrollView passes every lookup above, then fails here with ClassCastException before
        // liveIcon is searched.
        ScrollView scrollView = (ScrollView) rootView;

        id = R.id.liveIcon;
        ProgressBar liveIcon = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (liveIcon == null) throw missingId(rootView, id);

        id = R.id.liveLabel;
        TextView liveLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (liveLabel == null) throw missingId(rootView, id);

        id = R.id.lockIcon;
        ImageView lockIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (lockIcon == null) throw missingId(rootView, id);

        // Optional view: may be absent in some layout variants.
        Space textSpacer = (Space) ViewBindings.findChildViewById(rootView, R.id.textSpacer);

        id = R.id.textViewAddToCalendar;
        TextView addToCalendarText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (addToCalendarText == null) throw missingId(rootView, id);

        id = R.id.textViewDescription;
        TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (descriptionText == null) throw missingId(rootView, id);

        id = R.id.textViewLogin;
        TextView loginText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (loginText == null) throw missingId(rootView, id);

        id = R.id.textViewReminder;
        TextView reminderText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (reminderText == null) throw missingId(rootView, id);

        id = R.id.textViewStart;
        TextView startText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (startText == null) throw missingId(rootView, id);

        id = R.id.textViewSubtitle;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) throw missingId(rootView, id);

        id = R.id.textViewTitle;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) throw missingId(rootView, id);

        // scrollView is passed twice, once as the private root and once for the public scrollView
        // field, so both refer to one object.
        return new LiveEventBinding(
                scrollView,
                alternativeLoginButton,
                playButton,
                signupButton,
                subscribeButton,
                contentBlockBanner,
                contentBlockText,
                contentNotAvailable,
                contentProgressBar,
                countdownGroup,
                dateTimeVenue,
                daysClock,
                hoursClock,
                minutesClock,
                secondsClock,
                eventProgressBar,
                headerImage,
                layoutLiveIcon,
                scrollView,
                liveIcon,
                liveLabel,
                lockIcon,
                textSpacer,
                addToCalendarText,
                descriptionText,
                loginText,
                reminderText,
                startText,
                subtitleText,
                titleText
        );
    }

    @NonNull
    public static LiveEventBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, leaving the caller to place getRootView into a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveEventBinding inflate(
            @NonNull LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is false so that root is the layout's own ScrollView; with true the
        // inflater would return parent, and bind's root cast would no longer get the layout's
        // root.
        View root = inflater.inflate(R.layout.activity_live_event, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // getResourceName gives the full resource name of the id, so the exception names the view
        // instead of a raw integer.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
