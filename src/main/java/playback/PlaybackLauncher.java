/*
 * An entitled user plays at once; anyone else sees AuthDialogMobile and is checked again in its
 * callback. play records the screen view, then uses the external player only when a manager is
 * passed, the tile has a channel type and the flag is on. In every other case it starts
 * ExoPlayerActivity with a PlaybackItem built from the tile.
 */
package playback;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welmeren.auth.AuthDialogMobile;
import com.welmeren.common.presentation.models.TileItemUiModel;
import com.welmeren.common.presentation.player.ExternalPlayerManager;
import com.welmeren.common.presentation.player.model.PlaybackItem;
import com.welmeren.presentation.player.ExoPlayerActivity;

import app.viewmodel.BaseViewModel;

/**
 * Plays a tile from a list screen: in the app's player, or in the external player app for a
 * channel when that is on. Content the user holds no entitlement for opens the sign-in and plan
 * dialog first, and plays only if the user is entitled once it closes.
 */
public final class PlaybackLauncher {
    private PlaybackLauncher() {
    }

    public static void playTile(Fragment fragment, TileItemUiModel tile, BaseViewModel viewModel, String sectionTitle,
                                String screen, @Nullable ExternalPlayerManager externalPlayerManager) {
        Context context = fragment.getContext();
        // A fragment that is not attached has no context to start anything from, so the call does
        // nothing.
        if (context == null) return;
        if (viewModel.getAccountDataSource().isEntitled(tile.getEntitlements())) {
            play(context, tile, viewModel, sectionTitle, screen, externalPlayerManager);
        } else {
            AuthDialogMobile.showWithEntitlements(fragment.getParentFragmentManager(), tile.getEntitlements(), null,
                    (loggedIn, entitlements) -> {
                        if (viewModel.getAccountDataSource().isEntitled(tile.getEntitlements())) {
                            play(context, tile, viewModel, sectionTitle, screen, externalPlayerManager);
                        }
                    });
        }
    }

    private static void play(Context context, TileItemUiModel tile, BaseViewModel viewModel, String sectionTitle,
                             String screen, @Nullable ExternalPlayerManager externalPlayerManager) {
        // Tracking runs before either player starts, with the tile title as the item.
        viewModel.trackScreen(screen, sectionTitle, tile.getTitle());
        String channelType = tile.getChannelType();
        if (externalPlayerManager != null && channelType != null && viewModel.getFeatureFlagDataSource().isExternalPlayerEnabled()) {
            externalPlayerManager.play(context, channelType, tile.getChannelId(), viewModel.getResourceProvider());
        } else {
            ExoPlayerActivity.start(context, PlaybackItem.fromTile(tile), screen);
        }
    }
}
