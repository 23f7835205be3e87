/*
 * Combines stored settings and sign-in state, which are read through SharedPrefDataSource on every
 * call, with in-memory state that callers set: the two plan collections, the device's store
 * purchase, the user's purchase list and the last checkout config. The purchase list drives the
 * entitlement queries. It is split by type into rentals and the rest, and it is matched by
 * entitlement name to decide whether content needs a plan. Setters must run before the matching
 * getters return anything useful: every in-memory field starts null except the purchase list,
 * which starts empty.
 */
package datasource;

import com.android.billingclient.api.Purchase;
import com.welmeren.common.data.models.api.ApiSubscription;
import com.welmeren.common.data.models.api.SettingsResponse;
import com.welmeren.common.data.models.api.models.FeatureFlags;
import com.welmeren.common.data.models.api.models.StartUpPopUp;

import java.util.ArrayList;
import java.util.List;

import accounts.Account;
import accounts.Entitlements;
import config.ClientConfig;
import app.tiles.ResourceProvider;
import plans.SubscriptionGroups;
import subscriptions.NewPlanCollection;
import subscriptions.PlanCollection;

/**
 * The account, settings and plans of the signed-in user.
 */
public class AccountDataSource {
    private final SharedPrefDataSource sharedPrefDataSource;
    private final ResourceProvider resourceProvider;
    /**
     * The fields from here on live only in this object, so a new instance starts without them and
     * they must be set again.
     */
    private PlanCollection planCollection;
    private NewPlanCollection newPlanCollection;
    private Purchase purchase;
    private List<ApiSubscription> purchases = new ArrayList<>();
    private ClientConfig clientConfig;

    public AccountDataSource(SharedPrefDataSource sharedPrefDataSource, ResourceProvider resourceProvider) {
        this.sharedPrefDataSource = sharedPrefDataSource;
        this.resourceProvider = resourceProvider;
    }

    /**
     * The settings last saved through SharedPrefDataSource.saveSettings, or null before any.
     */
    public SettingsResponse getSettings() {
        // Each call parses the stored JSON again and returns a fresh object. Changes to that
        // object are lost unless saved back through SharedPrefDataSource.
        return sharedPrefDataSource.getSettings();
    }

    public FeatureFlags getFeatureFlags() {
        SettingsResponse settings = getSettings();
        return settings == null ? null : settings.getFeatureFlags();
    }

    public PlanCollection getPlanCollection() {
        return planCollection;
    }

    public void setPlanCollection(PlanCollection planCollection) {
        this.planCollection = planCollection;
    }

    /**
     * The plans on sale; the plan collection.
     */
    public SubscriptionGroups getSubscriptionGroups() {
        // Both group getters hand back the collection fields themselves, so they return null until
        // the matching setter runs.
        return planCollection;
    }

    /**
     * The packs on sale; the new plan collection.
     */
    public SubscriptionGroups getPackGroups() {
        return newPlanCollection;
    }

    public NewPlanCollection getNewPlanCollection() {
        return newPlanCollection;
    }

    public void setNewPlanCollection(NewPlanCollection newPlanCollection) {
        this.newPlanCollection = newPlanCollection;
    }

    /**
     * Keeps the store purchase of this device; null when the store has none.
     */
    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    /**
     * The store purchase of this device as an account to verify, or null when there is none.
     */
    public Account getAccount() {
        // A new Account is built on each call from the purchase's SKUs and token.
        return purchase == null ? null : new Account(purchase.getSkus(), purchase.getPurchaseToken());
    }

    @SuppressWarnings("unchecked")
    public void setPurchases(List<?> purchases) {
        // Copies the given list, so later changes to the caller's list do not show here. Because
        // of the unchecked cast, the element type is not checked at this point.
        this.purchases = new ArrayList<>((List<ApiSubscription>) purchases);
    }

    public List<ApiSubscription> getPurchases() {
        // Returns the held list itself, the same one that getUserEntitlements returns and the
        // entitlement queries scan.
        return purchases;
    }

    /**
     * Keeps the user's purchases, as setPurchases does.
     */
    public void saveEntitlements(List<ApiSubscription> subscriptions) {
        // A null list becomes an empty one, so the queries below never see a null list.
        setPurchases(subscriptions == null ? new ArrayList<>() : subscriptions);
    }

    public List<ApiSubscription> getUserEntitlements() {
        return purchases;
    }

    public boolean isLoggedIn() {
        return sharedPrefDataSource.getCurrentUser() != null;
    }

    public Entitlements getEntitlements() {
        List<ApiSubscription> subscriptions = new ArrayList<>();
        for (ApiSubscription purchase : purchases) {
            // A purchase whose type is null, or anything other than "rental", counts as a
            // subscription. Every purchase lands in exactly one of this list and the rental list.
            if (!"rental".equals(purchase.getType())) subscriptions.add(purchase);
        }
        return new Entitlements(subscriptions);
    }

    public Entitlements getRentalEntitlements() {
        List<ApiSubscription> rentals = new ArrayList<>();
        for (ApiSubscription purchase : purchases) {
            if ("rental".equals(purchase.getType())) rentals.add(purchase);
        }
        return new Entitlements(rentals);
    }

    /**
     * True when one of the user's purchases gives one of the named entitlements.
     */
    public boolean hasEntitlement(List<String> entitlements) {
        // An empty list also gives false, since no purchase can match it. Example: names ["gold"]
        // with purchases named "silver" then "gold" returns true on the second purchase.
        if (entitlements == null) return false;
        for (ApiSubscription purchase : purchases) {
            if (entitlements.contains(purchase.getEntitlementName())) return true;
        }
        return false;
    }

    /**
     * True when content needing one of these entitlements is not covered by the user's purchases.
     */
    public boolean requiresPlanSelection(List<String> entitlements) {
        // For null or empty input this is false while isEntitled is true; for any other input it
        // is the exact opposite of isEntitled. Example: ["gold"] with no gold purchase gives true
        // here and false there.
        return entitlements != null && !entitlements.isEmpty() && !hasEntitlement(entitlements);
    }

    /**
     * True when content needing these entitlements may be watched: it needs none, or the user has
     * one of them.
     */
    public boolean isEntitled(List<String> entitlements) {
        return entitlements == null || entitlements.isEmpty() || hasEntitlement(entitlements);
    }

    /**
     * The app's configuration, which comes with the settings.
     */
    public SettingsResponse getAppConfig() {
        SettingsResponse settings = getSettings();
        // Falls back to a default SettingsResponse, so the pop-up getters below can call into it
        // without a null check.
        return settings != null ? settings : new SettingsResponse();
    }

    /**
     * The last finished web checkout, or null.
     */
    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    public void saveClientConfig(ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    /** The start-up pop-up of the settings (off before settings are loaded). */
    public StartUpPopUp getPopUpConfig() {
        return getAppConfig().getStartUpPopUp();
    }

    /** The pop-up of subscription links (off before settings are loaded). */
    public StartUpPopUp getDeepLinkPopUpConfig() {
        return getAppConfig().getDeepLinkPopUp();
    }

    /** True when plans are on sale in the app. */
    public boolean isSubscriptionEnabled() {
        FeatureFlags flags = getFeatureFlags();
        // Reads the same flag as FeatureFlagDataSource.isPlansEnabled, with missing flags counting
        // as off.
        return flags != null && flags.getPlansEnabled();
    }

    /** True when the signed-in account already holds a subscription. */
    public boolean isAlreadySubscriber() {
        // Any kept purchase counts, rentals included, because getUserEntitlements returns the
        // whole list.
        return isLoggedIn() && !getUserEntitlements().isEmpty();
    }
}
