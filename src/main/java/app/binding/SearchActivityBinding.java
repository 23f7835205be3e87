/*
 * Holds typed references to the activity_search views: a no-results label, a suggestions container
 * with its heading, three suggestion rows each paired with its own text, a clear-history button, a
 * fragment container and an included progress layout. inflate creates the layout and hands its
 * root to bind. bind resolves all twelve IDs in field order and stops at the first absent one. The
 * progress layout is an include, so bind finds its root here and wraps it in its own
 * ContentProgressBarBinding instead of exposing a raw view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import com.tnmarketing.craftsy.R;

/**
 * Binds the search screen (activity_search).
 */
public final class SearchActivityBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView noResultsLabel;

  @NonNull
  public final LinearLayout suggestionsContainer;

  @NonNull
  public final TextView previousSearchesLabel;

  /**
   * Each row and its text are looked up separately from the activity root by their own IDs, so a
   * text view is found anywhere under the root, not only inside its row.
   */
  @NonNull
  public final LinearLayout suggestionRow1;

  @NonNull
  public final TextView suggestionText1;

  @NonNull
  public final LinearLayout suggestionRow2;

  @NonNull
  public final TextView suggestionText2;

  @NonNull
  public final LinearLayout suggestionRow3;

  @NonNull
  public final TextView suggestionText3;

  @NonNull
  public final Button clearHistoryButton;

  /**
   * Resolved from fragment_container. The generic lookup is cast to FrameLayout at the assignment,
   * so a view of another type under that ID throws ClassCastException instead of reaching the
   * missing-ID path.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Wraps the included progress layout; its child views are reached through this binding, not
   * through fields of this class.
   */
  @NonNull
  public final ContentProgressBarBinding progressLayout;

  private SearchActivityBinding(@NonNull FrameLayout rootView, @NonNull TextView noResultsLabel, @NonNull LinearLayout suggestionsContainer, @NonNull TextView previousSearchesLabel, @NonNull LinearLayout suggestionRow1, @NonNull TextView suggestionText1, @NonNull LinearLayout suggestionRow2, @NonNull TextView suggestionText2, @NonNull LinearLayout suggestionRow3, @NonNull TextView suggestionText3, @NonNull Button clearHistoryButton, @NonNull FrameLayout fragmentContainer, @NonNull ContentProgressBarBinding progressLayout) {
    this.rootView = rootView;
    this.noResultsLabel = noResultsLabel;
    this.suggestionsContainer = suggestionsContainer;
    this.previousSearchesLabel = previousSearchesLabel;
    this.suggestionRow1 = suggestionRow1;
    this.suggestionText1 = suggestionText1;
    this.suggestionRow2 = suggestionRow2;
    this.suggestionText2 = suggestionText2;
    this.suggestionRow3 = suggestionRow3;
    this.suggestionText3 = suggestionText3;
    this.clearHistoryButton = clearHistoryButton;
    this.fragmentContainer = fragmentContainer;
    this.progressLayout = progressLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false the call returns the layout's own root, which the FrameLayout cast
    // in bind needs; with true it would return parent. Attaching happens by hand below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.no_results_label;
      TextView noResultsLabel = ViewBindings.findChildViewById(rootView, id);
      if (noResultsLabel == null) {
        break missingId;
      }

      id = R.id.suggestions_container;
      LinearLayout suggestionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (suggestionsContainer == null) {
        break missingId;
      }

      id = R.id.previous_searches_label;
      TextView previousSearchesLabel = ViewBindings.findChildViewById(rootView, id);
      if (previousSearchesLabel == null) {
        break missingId;
      }

      id = R.id.suggestion_row_1;
      LinearLayout suggestionRow1 = ViewBindings.findChildViewById(rootView, id);
      if (suggestionRow1 == null) {
        break missingId;
      }

      id = R.id.suggestion_text_1;
      TextView suggestionText1 = ViewBindings.findChildViewById(rootView, id);
      if (suggestionText1 == null) {
        break missingId;
      }

      id = R.id.suggestion_row_2;
      LinearLayout suggestionRow2 = ViewBindings.findChildViewById(rootView, id);
      if (suggestionRow2 == null) {
        break missingId;
      }

      id = R.id.suggestion_text_2;
      TextView suggestionText2 = ViewBindings.findChildViewById(rootView, id);
      if (suggestionText2 == null) {
        break missingId;
      }

      id = R.id.suggestion_row_3;
      LinearLayout suggestionRow3 = ViewBindings.findChildViewById(rootView, id);
      if (suggestionRow3 == null) {
        break missingId;
      }

      id = R.id.suggestion_text_3;
      TextView suggestionText3 = ViewBindings.findChildViewById(rootView, id);
      if (suggestionText3 == null) {
        break missingId;
      }

      id = R.id.clear_history_button;
      Button clearHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (clearHistoryButton == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The include is looked up as a plain View because only its existence is checked here. The
      // views inside it are resolved by ContentProgressBarBinding.bind on the next line.
      id = R.id.progress_layout;
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      ContentProgressBarBinding binding_progressLayout = ContentProgressBarBinding.bind(progressLayout);

      // Reached only when all twelve lookups succeeded; rootView must itself be a FrameLayout.
      return new SearchActivityBinding((FrameLayout) rootView, noResultsLabel, suggestionsContainer, previousSearchesLabel, suggestionRow1, suggestionText1, suggestionRow2, suggestionText2, suggestionRow3, suggestionText3, clearHistoryButton, fragmentContainer, binding_progressLayout);
    }
    // Any break lands here with id set to the lookup that failed. For example, if
    // suggestion_text_2 is absent the message names it even when later IDs are missing too,
    // because checking stops at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
