/*
 * Gives typed references to every view of the activity_main layout, so callers need no lookups of
 * their own. inflate builds the layout and hands its root to bind. bind finds each required child
 * by id, binds the cast mini controller and radio player sub-layouts through their own binding
 * classes, and passes the results to the private constructor. Each reference is found once, at
 * bind time, and kept in a final field. If any required view is absent, binding stops with the
 * NullPointerException that missingId builds.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tnmarketing.craftsy.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityMainBinding {
    /**
     * This is the inflated layout's own root, exposed only through getRootView. bind casts
     * whatever View it receives to ConstraintLayout, so a root of another type fails with
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;
    public final BottomNavigationView bottomNavigation;
    /**
     * This field and radioPlayer hold binding objects, not views. Their inner views are reached
     * through those bindings' own fields.
     */
    public final RootViewBinding castMiniController;
    public final CoordinatorLayout coordinatorLayout;
    public final FrameLayout fragmentContainer;
    public final FrameLayout mainAdContainer;
    public final RadioPlayerBinding radioPlayer;
    public final ImageButton serviceAlertButton;
    public final ConstraintLayout serviceAlertGroup;
    public final AppCompatTextView serviceAlertText;
    public final Toolbar toolbar;
    public final FragmentContainerView verticalPlayerContainer;

    /**
     * The constructor is private, so instances come only from bind, after every reference has been
     * found.
     */
    private ActivityMainBinding(@NonNull ConstraintLayout rootView, BottomNavigationView bottomNavigation,
                                RootViewBinding castMiniController, CoordinatorLayout coordinatorLayout,
                                FrameLayout fragmentContainer, FrameLayout mainAdContainer,
                                RadioPlayerBinding radioPlayer, ImageButton serviceAlertButton,
                                ConstraintLayout serviceAlertGroup, AppCompatTextView serviceAlertText,
                                Toolbar toolbar, FragmentContainerView verticalPlayerContainer) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.castMiniController = castMiniController;
        this.coordinatorLayout = coordinatorLayout;
        this.fragmentContainer = fragmentContainer;
        this.mainAdContainer = mainAdContainer;
        this.radioPlayer = radioPlayer;
        this.serviceAlertButton = serviceAlertButton;
        this.serviceAlertGroup = serviceAlertGroup;
        this.serviceAlertText = serviceAlertText;
        this.toolbar = toolbar;
        this.verticalPlayerContainer = verticalPlayerContainer;
    }

    @NonNull
    public ConstraintLayout getRootView() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // A single id variable is reused for each lookup, so a throw reports the id that was just
        // looked up.
        int id;
        id = R.id.bottom_navigation;
        // findChildViewById searches beneath rootView. The cast assumes the layout declares this
        // view type; a view of another type under the same id fails with ClassCastException, not
        // with the missing-id error.
        BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
        // Lookups run in this fixed order and the first absent id ends binding. For example, if
        // both toolbar and service_alert_text are missing, only service_alert_text is reported,
        // because it is checked first.
        if (bottomNavigation == null) throw missingId(rootView, id);

        // Included layout: find its root by id, then bind it.
        id = R.id.cast_mini_controller;
        View castMiniRoot = ViewBindings.findChildViewById(rootView, id);
        if (castMiniRoot == null) throw missingId(rootView, id);
        // RootViewBinding.bind applies its own checks to the included root, so a view missing
        // inside that sub-layout is reported from there, not from this class's missingId.
        RootViewBinding castMiniController = RootViewBinding.bind(castMiniRoot);

        id = R.id.coordinatorLayout;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
        if (coordinatorLayout == null) throw missingId(rootView, id);

        id = R.id.fragment_container;
        FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer == null) throw missingId(rootView, id);

        id = R.id.main_ad_container;
        FrameLayout mainAdContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (mainAdContainer == null) throw missingId(rootView, id);

        id = R.id.radio_player;
        View radioPlayerRoot = ViewBindings.findChildViewById(rootView, id);
        if (radioPlayerRoot == null) throw missingId(rootView, id);
        // The radio player include is handled in the same way: its root must exist here, and
        // RadioPlayerBinding.bind then resolves the views inside it.
        RadioPlayerBinding radioPlayer = RadioPlayerBinding.bind(radioPlayerRoot);

        id = R.id.service_alert_button;
        ImageButton serviceAlertButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (serviceAlertButton == null) throw missingId(rootView, id);

        id = R.id.service_alert_group;
        ConstraintLayout serviceAlertGroup = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (serviceAlertGroup == null) throw missingId(rootView, id);

        id = R.id.service_alert_text;
        AppCompatTextView serviceAlertText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (serviceAlertText == null) throw missingId(rootView, id);

        id = R.id.toolbar;
        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) throw missingId(rootView, id);

        id = R.id.vertical_player_container;
        FragmentContainerView verticalPlayerContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
        if (verticalPlayerContainer == null) throw missingId(rootView, id);

        // The root is cast only after all children are found, so a root that is not a
        // ConstraintLayout is detected last.
        return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavigation, castMiniController,
                coordinatorLayout, fragmentContainer, mainAdContainer, radioPlayer, serviceAlertButton,
                serviceAlertGroup, serviceAlertText, toolbar, verticalPlayerContainer);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container, and the caller must add
        // getRootView to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater's return value as the layout's own root; with true it
        // would return parent instead, which bind could not use. parent still supplies layout
        // params to the root.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // The view is attached by hand after inflating, so root already carries the parent's
            // layout params when it is added.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    private static NullPointerException missingId(@NonNull View rootView, int id) {
        // getResourceName turns the numeric id into its full package-qualified id name, so the
        // message names the missing view rather than printing a number.
        return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
