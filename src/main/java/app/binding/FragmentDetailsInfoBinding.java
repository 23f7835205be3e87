/*
 * Gives typed references to the views of the details-info layout, whose root is a
 * NestedScrollView. inflate builds the layout and passes its root to bind, which looks up each
 * view by id in a fixed order. The info_image_ui include is handed to InfoImageBinding.bind. Every
 * lookup is required, so any absent view stops binding through missingId. The results go, position
 * by position, into the private constructor and are held in final public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.daasuu.ahp.AnimateHorizontalProgressBar;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.welmeren.presentation.components.CollapsibleText;
import com.tnmarketing.craftsy.R;

import androidx.viewbinding.ViewBindings;

/**
 * View binding for the fragment_details_info layout.
 */
public final class FragmentDetailsInfoBinding {
    /**
     * bind casts the view it receives to NestedScrollView, so a root of another type fails with
     * ClassCastException after the child lookups succeed.
     */
    @NonNull private final NestedScrollView rootView;

    public final TextView airedTimeText;
    public final CollapsibleText collapsibleText;
    public final RelativeLayout contentBlockBanner;
    public final TextView contentBlockText;
    public final ConstraintLayout headerContainer;
    /**
     * This field is a nested binding object, not a view. Its views come from InfoImageBinding,
     * which checks its own ids.
     */
    public final InfoImageBinding infoImage;
    public final TextView labelAboveTitle;
    public final TextView labelLive;
    public final LinearLayout liveIconLayout;
    public final ImageView liveIcon;
    public final TextView liveLabel;
    public final ImageView lockIcon;
    public final CircularProgressIndicator progressIndicator;
    public final TextView relatedDateText;
    public final TextView relatedHeadingText;
    /**
     * This field is a ConstraintLayout Group, which applies its visibility to the views it
     * references rather than containing them. It is still found by id like any other view.
     */
    public final Group relatedNextUpGroup;
    public final ImageView relatedThumbnail;
    public final TextView relatedTileTitle;
    public final AnimateHorizontalProgressBar resumeProgressBar;
    public final Button showRatingButton;
    public final TextView titleText;

    private FragmentDetailsInfoBinding(
            @NonNull NestedScrollView rootView,
            @NonNull TextView airedTimeText,
            @NonNull CollapsibleText collapsibleText,
            @NonNull RelativeLayout contentBlockBanner,
            @NonNull TextView contentBlockText,
            @NonNull ConstraintLayout headerContainer,
            @NonNull InfoImageBinding infoImage,
            @NonNull TextView labelAboveTitle,
            @NonNull TextView labelLive,
            @NonNull LinearLayout liveIconLayout,
            @NonNull ImageView liveIcon,
            @NonNull TextView liveLabel,
            @NonNull ImageView lockIcon,
            @NonNull CircularProgressIndicator progressIndicator,
            @NonNull TextView relatedDateText,
            @NonNull TextView relatedHeadingText,
            @NonNull Group relatedNextUpGroup,
            @NonNull ImageView relatedThumbnail,
            @NonNull TextView relatedTileTitle,
            @NonNull AnimateHorizontalProgressBar resumeProgressBar,
            @NonNull Button showRatingButton,
            @NonNull TextView titleText
    ) {
        this.rootView = rootView;
        this.airedTimeText = airedTimeText;
        this.collapsibleText = collapsibleText;
        this.contentBlockBanner = contentBlockBanner;
        this.contentBlockText = contentBlockText;
        this.headerContainer = headerContainer;
        this.infoImage = infoImage;
        this.labelAboveTitle = labelAboveTitle;
        this.labelLive = labelLive;
        this.liveIconLayout = liveIconLayout;
        this.liveIcon = liveIcon;
        this.liveLabel = liveLabel;
        this.lockIcon = lockIcon;
        this.progressIndicator = progressIndicator;
        this.relatedDateText = relatedDateText;
        this.relatedHeadingText = relatedHeadingText;
        this.relatedNextUpGroup = relatedNextUpGroup;
        this.relatedThumbnail = relatedThumbnail;
        this.relatedTileTitle = relatedTileTitle;
        this.resumeProgressBar = resumeProgressBar;
        this.showRatingButton = showRatingButton;
        this.titleText = titleText;
    }

    @NonNull
    public NestedScrollView getRootView() {
        return rootView;
    }

    @NonNull
    public static FragmentDetailsInfoBinding bind(@NonNull View rootView) {
        int id;

        // Field names do not always match layout ids. For example, airedTimeText is read from
        // airedTimeTextV, liveIcon from liveIcon2 and titleText from tv_title, so search the
        // layout XML by the R.id names used here.
        id = R.id.airedTimeTextV;
        TextView airedTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (airedTimeText == null) throw missingId(rootView, id);

        id = R.id.collapsible_text;
        // The cast assumes the layout declares this view as CollapsibleText; any other class under
        // this id fails with ClassCastException.
        CollapsibleText collapsibleText = (CollapsibleText) ViewBindings.findChildViewById(rootView, id);
        if (collapsibleText == null) throw missingId(rootView, id);

        id = R.id.content_block_banner;
        RelativeLayout contentBlockBanner = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (contentBlockBanner == null) throw missingId(rootView, id);

        id = R.id.content_block_text;
        TextView contentBlockText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (contentBlockText == null) throw missingId(rootView, id);

        id = R.id.header_container;
        ConstraintLayout headerContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (headerContainer == null) throw missingId(rootView, id);

        id = R.id.info_image_ui;
        // The include is found by the id given to the include element, and InfoImageBinding.bind
        // then resolves the views inside it. A view missing inside the include is reported by that
        // class.
        View infoImageInclude = ViewBindings.findChildViewById(rootView, id);
        if (infoImageInclude == null) throw missingId(rootView, id);
        InfoImageBinding infoImage = InfoImageBinding.bind(infoImageInclude);

        id = R.id.label_above_title;
        TextView labelAboveTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (labelAboveTitle == null) throw missingId(rootView, id);

        id = R.id.label_live;
        TextView labelLive = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (labelLive == null) throw missingId(rootView, id);

        // The id layoutLiveIcon fills the field liveIconLayout; keep the two straight when
        // renaming either one.
        id = R.id.layoutLiveIcon;
        LinearLayout liveIconLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (liveIconLayout == null) throw missingId(rootView, id);

        // The id liveIcon2 fills the field liveIcon; there is no lookup of an id named liveIcon in
        // this method.
        id = R.id.liveIcon2;
        ImageView liveIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (liveIcon == null) throw missingId(rootView, id);

        id = R.id.liveLabel;
        TextView liveLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (liveLabel == null) throw missingId(rootView, id);

        id = R.id.lock_icon;
        ImageView lockIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (lockIcon == null) throw missingId(rootView, id);

        id = R.id.progress_indicator;
        // The cast requires this view to be a CircularProgressIndicator from the Material
        // components library.
        CircularProgressIndicator progressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
        if (progressIndicator == null) throw missingId(rootView, id);

        id = R.id.related_date_tv;
        TextView relatedDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (relatedDateText == null) throw missingId(rootView, id);

        id = R.id.related_heading_title;
        TextView relatedHeadingText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (relatedHeadingText == null) throw missingId(rootView, id);

        id = R.id.related_next_up_group;
        // Groups are registered in the view tree with their own id, so findChildViewById can
        // return them like any other view.
        Group relatedNextUpGroup = (Group) ViewBindings.findChildViewById(rootView, id);
        if (relatedNextUpGroup == null) throw missingId(rootView, id);

        id = R.id.related_thumbnail;
        ImageView relatedThumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (relatedThumbnail == null) throw missingId(rootView, id);

        id = R.id.related_tile_title;
        TextView relatedTileTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (relatedTileTitle == null) throw missingId(rootView, id);

        id = R.id.resume_progress_bar;
        // The view must be an AnimateHorizontalProgressBar exactly as imported; a plain
        // ProgressBar under this id fails the cast.
        AnimateHorizontalProgressBar resumeProgressBar = (AnimateHorizontalProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (resumeProgressBar == null) throw missingId(rootView, id);

        id = R.id.show_rating;
        // The id show_rating is typed as Button; if the layout changes it to another widget, this
        // cast must change with it.
        Button showRatingButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (showRatingButton == null) throw missingId(rootView, id);

        id = R.id.tv_title;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) throw missingId(rootView, id);

        // Arguments are matched to the constructor by position. Many share the type TextView, so
        // swapping two of them still compiles but wires one field to the wrong view; keep this
        // order identical to the parameter list.
        return new FragmentDetailsInfoBinding(
                (NestedScrollView) rootView,
                airedTimeText,
                collapsibleText,
                contentBlockBanner,
                contentBlockText,
                headerContainer,
                infoImage,
                labelAboveTitle,
                labelLive,
                liveIconLayout,
                liveIcon,
                liveLabel,
                lockIcon,
                progressIndicator,
                relatedDateText,
                relatedHeadingText,
                relatedNextUpGroup,
                relatedThumbnail,
                relatedTileTitle,
                resumeProgressBar,
                showRatingButton,
                titleText
        );
    }

    @NonNull
    public static FragmentDetailsInfoBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false keeps the returned view as the layout's own root, which bind needs, while
        // parent still provides the layout params.
        View view = inflater.inflate(R.layout.fragment_details_info, parent, false);
        if (attachToParent) {
            // When attaching, the root is added only after inflation, so it already has the
            // parent's layout params at that point.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // The message includes the full resource name of the id that was looked up, such as the
        // id/tv_title entry qualified by the package.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
