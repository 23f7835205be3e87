/*
 * Shows a playback item in a full-screen dialog with a nested player fragment. newInstance stores
 * the item, an analytics origin, a toolbar top margin and a status-bar colour as arguments.
 * onCreate makes the activity's status bar transparent and places an ExoPlayerFragment built from
 * the item and origin into the container. onViewCreated reads the margin and colour, applies the
 * margin to the toolbar and fades the view in. onDestroyView then puts the colour from the
 * arguments back on the status bar.
 */
package com.welmeren.presentation.player;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import app.binding.FragmentPlayerBinding;

import com.welmeren.common.presentation.player.BaseExoPlayerFragment;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.tnmarketing.craftsy.R;

public class FullScreenPlayerDialogFragment extends AppCompatDialogFragment {

    private FragmentPlayerBinding binding;
    /**
     * Colour put back on the activity's status bar in onDestroyView; it stays 0 unless
     * onViewCreated finds it in the arguments.
     */
    private int statusBarColour = 0;

    /**
     * The argument keys written here must match the keys read in onCreate and onViewCreated.
     */
    public static FullScreenPlayerDialogFragment newInstance(PlaybackItem playbackItem, String analyticOriginName, int marginTop, int colour) {
        FullScreenPlayerDialogFragment fragment = new FullScreenPlayerDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_VOD", playbackItem);
        args.putString("analyticsOrigin", analyticOriginName);
        args.putInt("toolbar_margin", marginTop);
        args.putInt("status_bar_colour", colour);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar stays transparent while the dialog is up and is restored in
        // onDestroyView.
        if (getActivity() != null) {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        // Defaults used when arguments are missing: a null item and an empty origin are passed to
        // the player fragment.
        PlaybackItem playbackItem = null;
        String origin = "";

        Bundle args = getArguments();
        if (args != null) {

            if (args.containsKey("EXTRA_VOD")) {
                playbackItem = args.getParcelable("EXTRA_VOD");
            }

            if (args.containsKey("analyticsOrigin")) {
                origin = args.getString("analyticsOrigin");
            }
        }

        BaseExoPlayerFragment fragment = ExoPlayerFragment.newInstance(playbackItem, origin, false, true);

        // replace swaps out any fragment already in the container, so re-running onCreate after
        // recreation does not stack players.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.exo_player_container, fragment)
                .commit();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentPlayerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            getActivity().getWindow().setStatusBarColor(statusBarColour);
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Runs on every start and stretches the dialog window in both directions, so it fills
            // the screen rather than wrapping its content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);

        int topMargin = 0;

        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("toolbar_margin")) {
                topMargin = args.getInt("toolbar_margin");
            }

            if (args.containsKey("status_bar_colour")) {
                statusBarColour = args.getInt("status_bar_colour");
            }

        }

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.toolbar.getLayoutParams();
        // The existing layout params object is changed in place; the margin is 0 when the argument
        // is absent.
        params.topMargin = topMargin;

        // Fades the whole view from fully transparent to opaque over 200 ms each time the view is
        // created.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(binding.getRoot(), View.ALPHA, 0, 1);
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * The toolbar's navigation icon is routed to the host activity's back handling.
     */
    private void onNavigationClick(View view) {
        // Handle back pressed
        getActivity().onBackPressed();
    }

    @NonNull
    @Override
    public AppCompatDialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog is built with this style rather than a default dialog theme.
        return new AppCompatDialog(requireContext(), R.style.AuthFullScreenDialog);
    }
}
