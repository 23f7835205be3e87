/*
 * Runs a search screen driven by a view model and ACTION_SEARCH intents. A query, whether from the
 * launch intent, a later intent or a tapped suggestion, reaches viewModel.search through
 * handleIntent. Results arrive through LiveData observers: an empty list or an error shows the
 * no-results label, reloads history and removes the results fragment. A non-empty list hides the
 * suggestions and swaps in a new SearchFragment, which receives the sections once its view
 * lifecycle exists. Suggestions fill up to three fixed rows, and a tap resubmits that text through
 * the SearchView.
 */
package com.welmeren.presentation.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.binding.SearchActivityBinding;
import app.home.cards.SearchViewModel;

import com.welmeren.common.SSApplication;
import com.tnmarketing.craftsy.R;

import java.util.List;

import di.ComponentLookup;
import di.ComponentProvider;
import base.BaseActivity;
import text.TypefaceSpan;

public class SearchActivity extends BaseActivity implements ComponentLookup.HasActivityComponent {

    /**
     * onCreate reads this straight away, so it has to be assigned by injectDependencies before
     * onCreate runs.
     */
    private SearchViewModel viewModel;

    private SearchComponent component;

    /**
     * searchMenuItem and searchView are set only in onCreateOptionsMenu; submitSearchQuery uses
     * both, so suggestion clicks depend on the menu having been created.
     */
    private MenuItem searchMenuItem;

    private SearchView searchView;

    private SearchActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SearchActivityBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            SpannableString searchString = new SpannableString(viewModel.getResourceProvider()
                    .getString(R.string.search));
            Typeface typeface = ResourcesCompat.getFont(this, R.font.secondary_font);
            // The span covers the whole title, from 0 to its length, with exclusive bounds so text
            // inserted at either edge is not styled.
            searchString.setSpan(new TypefaceSpan(typeface), 0, searchString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(searchString);
        }

        // Observers are attached before history is loaded and the launch intent is searched, so
        // the views are bound to whatever those calls publish.
        observeViewModel();
        viewModel.loadSearchHistory();
        // The launch intent goes through the same path as the intents delivered later to
        // onNewIntent.
        handleIntent(getIntent());

        binding.noResultsLabel.setText(viewModel.getResourceProvider().getString(R.string.show_more_no_results_label));
        binding.clearHistoryButton.setText(viewModel.getResourceProvider().getString(R.string.clear_history_label));
        binding.previousSearchesLabel.setText(viewModel.getResourceProvider().getString(R.string.previous_searches_label));

        binding.suggestionText1.setOnClickListener(this::onSuggestion1Click);
        binding.suggestionText2.setOnClickListener(this::onSuggestion2Click);
        binding.suggestionText3.setOnClickListener(this::onSuggestion3Click);
        binding.clearHistoryButton.setOnClickListener(this::onClearHistoryClick);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_search, menu);

        searchMenuItem = menu.findItem(R.id.action_search);

        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);


        // The action view is expanded at once, so the search field appears open rather than as an
        // icon.
        searchMenuItem.expandActionView();
        searchView = (SearchView) searchMenuItem.getActionView();

        searchView.setQueryHint(viewModel.getResourceProvider().getString(R.string.search));

        // With searchable info set, submitting a query launches an ACTION_SEARCH intent for this
        // activity, which handleIntent then picks up.
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the latest search rather than the
        // launch intent.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void injectDependencies() {
        // The component is built from the application component, used to inject this activity and
        // to obtain the view model, and kept for getActivityComponent.
        component = DaggerSearchComponent.builder()
                .appComponent(SSApplication.getAppComponent(this))
                .build();

        component.inject(this);

        viewModel =
                ComponentProvider.getViewModel(SearchViewModel.class, component, this);
    }

    private void handleIntent(Intent intent) {

        // Intents with any other action, such as the plain one from createIntent, start no search;
        // the query extra is passed on as it is.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // Hides any previous no-results message while the new search runs.
            binding.noResultsLabel.setVisibility(View.GONE);
            viewModel.search(query);
        }
    }

    private void onSearchResults(List sections) {

        if (sections.isEmpty()) {
            showNoResults();
        } else {
            showResultsFragment(sections);
        }
    }

    private void removeResultsFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("SEARCH_FRAGMENT_TAG");
        if (fragment != null) {
            // commitNow removes the fragment synchronously, so it is gone before the no-results
            // label is shown.
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        }
    }

    private void observeViewModel() {
        viewModel.getSearchResults()
                .observe(this, this::onSearchResults);
        viewModel.getLoading()
                .observe(this, this::showProgress);
        viewModel.getError()
                .observe(this, this::onSearchError);
        viewModel.getSearchSuggestions()
                .observe(this, searchSuggestions -> bindSuggestions(searchSuggestions));
    }

    private void bindSuggestions(List<String> searchSuggestions) {
        // An empty list clears and hides all three rows and then the whole container.
        if (searchSuggestions.isEmpty()) {
            binding.suggestionText1.setText("");
            binding.suggestionRow1.setVisibility(View.GONE);

            binding.suggestionText2.setText("");
            binding.suggestionRow2.setVisibility(View.GONE);

            binding.suggestionText3.setText("");
            binding.suggestionRow3.setVisibility(View.GONE);

            binding.suggestionsContainer.setVisibility(View.GONE);
        } else {
            binding.suggestionsContainer.setVisibility(View.VISIBLE);

            // Only the first three suggestions are shown and any extra ones are dropped. With
            // fewer than three, rows past the list's size are hidden.
            binding.suggestionRow2.setVisibility(View.GONE);
            binding.suggestionRow3.setVisibility(View.GONE);
            // For example, with two suggestions, i = 0 and 1 fill and show rows 1 and 2, and row 3
            // stays hidden from the lines above.
            for (int i = 0; i < searchSuggestions.size(); i++) {
                String next = searchSuggestions.get(i);

                switch (i) {
                    case 0:
                        binding.suggestionText1.setText(next);
                        binding.suggestionRow1.setVisibility(View.VISIBLE);
                        break;

                    case 1:
                        binding.suggestionText2.setText(next);
                        binding.suggestionRow2.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                        binding.suggestionText3.setText(next);
                        binding.suggestionRow3.setVisibility(View.VISIBLE);
                        break;

                }
            }
        }
    }

    /**
     * Used for both empty results and errors; reloading history brings back the previous searches
     * alongside the label.
     */
    private void showNoResults() {
        viewModel.loadSearchHistory();
        removeResultsFragment();
        binding.noResultsLabel.setVisibility(View.VISIBLE);
    }

    private void showResultsFragment(List sections) {
        binding.suggestionsContainer.setVisibility(View.GONE);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        SearchFragment fragment = new SearchFragment();
        // The tag lets removeResultsFragment find this fragment, and replace drops whichever
        // results fragment was there before.
        fragmentTransaction.replace(R.id.fragment_container,
                fragment,
                "SEARCH_FRAGMENT_TAG");
        fragmentTransaction.commit();

        // The commit is asynchronous and the fragment has no view yet, so the sections are handed
        // over through its view-lifecycle LiveData instead of directly.
        fragment.getViewLifecycleOwnerLiveData()
                .observe(this, lifecycleOwner -> observeResultsLifecycle(fragment, sections, lifecycleOwner));
    }

    private void submitSearchQuery(CharSequence text) {
        searchMenuItem.expandActionView();
        // Passing true submits the query, so a tapped suggestion takes the same ACTION_SEARCH path
        // as a typed one.
        searchView.setQuery(text, true);
    }

    private void onSuggestion1Click(View view) {
        submitSearchQuery(binding.suggestionText1.getText());
    }

    private void onSuggestion2Click(View view) {
        submitSearchQuery(binding.suggestionText2.getText());
    }

    private void onSuggestion3Click(View view) {
        submitSearchQuery(binding.suggestionText3.getText());
    }

    private void onClearHistoryClick(View view) {
        viewModel.clearSearchHistory();
    }

    private void showProgress(Boolean inProgress) {
        binding.progressLayout.progressBar.setVisibility(inProgress ? View.VISIBLE : View.GONE);
    }

    private void onSearchError(Throwable t) {
        // Errors are shown to the user exactly like an empty result.
        showNoResults();
    }

    /**
     * Hands the sections to the fragment once its view lifecycle has been created.
     */
    private void observeResultsLifecycle(final SearchFragment fragment, final List sections, LifecycleOwner lifecycleOwner) {
        // The view-lifecycle LiveData emits null when the fragment's view is destroyed, so there
        // is nothing to observe then.
        if (lifecycleOwner == null) {
            return;
        }

        // An observer added after the lifecycle has already reached CREATED is still sent
        // onCreate. Each new view lifecycle gets its own observer, so the sections are submitted
        // again whenever the view is recreated.
        lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(@NonNull LifecycleOwner owner) {
                fragment.submitSections(sections);
            }
        });
    }

    public static Intent createIntent(Context context) {
        // The intent has no action, so the screen opens showing only history and suggestions until
        // a query is submitted.
        return new Intent(context, SearchActivity.class);
    }

    @Override
    public SearchComponent getActivityComponent() {
        // Returns the component built in injectDependencies, or null if that has not run yet.
        return component;
    }

}
