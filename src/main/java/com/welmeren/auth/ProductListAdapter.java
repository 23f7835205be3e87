/*
 * Feeds an outer list in which each element is itself a list of subscription items; each outer row
 * hosts a nested RecyclerView whose ConcatAdapter shows those items followed by login options.
 * Binding pushes the row's items, an auth state taken from loggedIn, and the shared bottomPadding
 * into the nested views. Tapping an item flips its selected flag in place and animates the change.
 * setLoggedIn rebinds every row, while setBottomPadding takes effect only at the next bind.
 */
package com.welmeren.auth;

import android.content.Context;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ConcatAdapter;

import com.bumptech.glide.RequestManager;
import com.welmeren.common.auth.AuthViewModel;
import com.tnmarketing.craftsy.R;

import java.util.Collections;
import java.util.List;

import app.tiles.ResourceProvider;
import subscription.PackSubscriptionItem;

public class ProductListAdapter extends RecyclerView.Adapter {
    private final ResourceProvider resourceProvider;
    private final boolean interactive;
    private final RequestManager glide;
    private final ProductListAdapter.Callback listener;
    /**
     * Raw list: each element is cast to a List when bound, and its entries to PackSubscriptionItem
     * when toggled.
     */
    private final List products;
    private boolean loggedIn;
    /**
     * Zero until set; applied as the nested list's bottom padding when a row is bound.
     */
    private int bottomPadding;

    ProductListAdapter(ResourceProvider resourceProvider, List products, boolean interactive, boolean loggedIn, RequestManager glide, Callback listener) {
        this.resourceProvider = resourceProvider;
        this.products = products;
        this.interactive = interactive;
        this.loggedIn = loggedIn;
        this.glide = glide;
        this.listener = listener;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
        // Every row shows the login options, so the whole list is rebound rather than one row.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        productViewHolder.productAdapter.updateItems((List) products.get(position));
        // Passes null when logged in and LOGIN otherwise.
        productViewHolder.loginTypeAdapter.setAuthState(loggedIn ? null : AuthViewModel.AuthStep.LOGIN);
        // Padding is reset only when it differs, which avoids a relayout on every bind; note the
        // top padding is forced to 0.
        if (productViewHolder.recyclerView.getPaddingBottom() != bottomPadding) {
            productViewHolder.recyclerView.setPadding(productViewHolder.recyclerView.getPaddingStart(), 0, productViewHolder.recyclerView.getPaddingEnd(), bottomPadding);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.in_app_product_list, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Nothing is notified, so rows already bound keep their old padding until they are bound
     * again.
     */
    void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    private class ProductViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        PackFeaturesAdapter productAdapter;
        AuthOptionsAdapter loginTypeAdapter;
        /**
         * Order of addAdapter below fixes the display: product items first, login options after
         * them.
         */
        ConcatAdapter adapter = new ConcatAdapter();

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            // Login choices go straight to the outer Callback.
            loginTypeAdapter = new AuthOptionsAdapter(resourceProvider, listener::onLoginTypeSelected);
            recyclerView = itemView.findViewById(R.id.iap_product_list_recycler);
            recyclerView.setLayoutManager(new ExtraSpaceLayoutManager(itemView.getContext()));
            // With no item animator, item changes are animated only by the transition started in
            // onItemToggled.
            recyclerView.setItemAnimator(null);
            // Starts empty; the row's real items arrive through updateItems in onBindViewHolder.
            productAdapter = new PackFeaturesAdapter(Collections.emptyList(), glide, interactive, resourceProvider, listener, (ProductViewHolder.this::onItemToggled));
            adapter.addAdapter(productAdapter);
            adapter.addAdapter(loginTypeAdapter);
            recyclerView.setAdapter(adapter);
        }

        /**
         * position indexes the inner list, while getBindingAdapterPosition picks which outer list
         * it belongs to.
         */
        private void onItemToggled(int position) {
            TransitionSet transitionSet = new AutoTransition();
            transitionSet.setDuration(200);
            // The transition must start before the change so the next layout pass is animated over
            // 200 ms.
            TransitionManager.beginDelayedTransition(recyclerView, transitionSet);
            ((PackSubscriptionItem) ((List) products.get(getBindingAdapterPosition())).get(position)).setSelected(!((PackSubscriptionItem) ((List) products.get(getBindingAdapterPosition())).get(position)).isSelected());
            // productAdapter is first in the ConcatAdapter, so an inner position equals the
            // combined position; the non-null payload marks this as a partial change rather than a
            // full rebind.
            recyclerView.getAdapter().notifyItemChanged(position, new Object());
        }
    }

    public interface Callback {
        void onRefresh();

        void onProductSelected(PackSubscriptionItem product);

        void onLoginTypeSelected(AuthViewModel.AuthStep authStep);
    }

    private static class ExtraSpaceLayoutManager extends LinearLayoutManager {

        // Lays out items beyond the visible area in both directions
        @Override
        protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
            // Index 0 is extra space on the start side and index 1 on the end side, here 1000
            // pixels each.
            extraLayoutSpace[0] = 1000;
            extraLayoutSpace[1] = 1000;
        }

        public ExtraSpaceLayoutManager(Context context) {
            super(context);
        }
    }
}
