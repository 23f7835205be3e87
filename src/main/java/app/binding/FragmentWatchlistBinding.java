/*
 * Binds a watchlist screen rooted in a FrameLayout that holds a RecyclerView and two included
 * sub-layouts, an error panel and an empty-state layout. inflate creates the layout and hands its
 * root to bind. bind finds each child by id and wraps the two included ones with
 * ErrorPanelBinding.bind and WatchlistEmptyLayoutBinding.bind. The first missing id raises a
 * NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tnmarketing.craftsy.R;

import androidx.viewbinding.ViewBindings;

public final class FragmentWatchlistBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * A nested binding for the included error panel, not a view itself.
     */
    @NonNull
    public final ErrorPanelBinding errorPanel;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final WatchlistEmptyLayoutBinding watchlistEmptyLayout;

    private FragmentWatchlistBinding(@NonNull FrameLayout rootView,
            @NonNull ErrorPanelBinding errorPanel, @NonNull RecyclerView recyclerView,
            @NonNull WatchlistEmptyLayoutBinding watchlistEmptyLayout) {
        this.rootView = rootView;
        this.errorPanel = errorPanel;
        this.recyclerView = recyclerView;
        this.watchlistEmptyLayout = watchlistEmptyLayout;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentWatchlistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false so parent only supplies layout parameters. Attaching
        // is done by addView below, and with attachToParent true a null parent makes that call
        // throw NullPointerException.
        View root = inflater.inflate(R.layout.fragment_watchlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWatchlistBinding bind(@NonNull View rootView) {
        // Leaving the block early keeps the id of the missing view in id.
        int id;
        missingId: {
            id = R.id.errorPanel;
            View errorPanel = ViewBindings.findChildViewById(rootView, id);
            if (errorPanel == null) {
                break missingId;
            }
            // The nested bind runs before the recyclerView lookup, so any exception it throws
            // comes before the remaining ids are checked.
            ErrorPanelBinding binding_errorPanel = ErrorPanelBinding.bind(errorPanel);

            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.watchlistEmptyLayout;
            View watchlistEmptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (watchlistEmptyLayout == null) {
                break missingId;
            }
            WatchlistEmptyLayoutBinding binding_watchlistEmptyLayout = WatchlistEmptyLayoutBinding.bind(watchlistEmptyLayout);

            // The root must be a FrameLayout for this cast.
            return new FragmentWatchlistBinding((FrameLayout) rootView, binding_errorPanel,
                    recyclerView, binding_watchlistEmptyLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
