/*
 * Static checks that decide whether content needs plan selection and whether a user counts as
 * entitled, handing the actual rules to the data sources and repository passed in.
 */
package com.welmeren.common.auth;

import com.welmeren.common.data.models.api.ApiSubscription;

import datasource.AccountDataSource;
import datasource.FeatureFlagDataSource;
import datasource.SharedPrefDataSource;

import types.ShowType;

import data.repository.AuthRepository;

import app.tiles.ClientUtils;

import java.util.Collections;
import java.util.List;

public abstract class AuthEligibility {

    /**
     * True when a subscription is required, the content is not free to watch and the account
     * holds none of the subscriptions.
     */
    public static boolean needsPlanSelection(List<String> subscriptions, ShowType showType,
                                             AccountDataSource accountDataSource,
                                             FeatureFlagDataSource featureFlagDataSource,
                                             SharedPrefDataSource sharedPrefDataSource) {
        if (ClientUtils.requiresSubscription(subscriptions) && !ClientUtils.isFreeToWatch(showType,
                featureFlagDataSource.isEntitledByDefault(),
                sharedPrefDataSource)) {
            // Reached only when a subscription is required and the content is not free to watch;
            // in every other case the method returns false without asking the account.
            return accountDataSource.requiresPlanSelection(subscriptions);
        }

        return false;
    }

    /**
     * Linear scan comparing entitlementName with equals, so entitlementName must be non-null and
     * an empty list returns false; e.g. "premium" against subscriptions named "basic" and
     * "premium" matches on the second item.
     */
    public static boolean hasEntitlement(String entitlementName, List<ApiSubscription> subscriptions) {
        for (ApiSubscription subscription: subscriptions) {
            if (entitlementName.equals(subscription.getEntitlementName())) {
                return true;
            }
        }

        return false;
    }

    public static boolean isEligibleWithHistory(List<String> subscriptions, List history,
                                                AuthRepository authRepository,
                                                FeatureFlagDataSource featureFlagDataSource) {
        // With the check enabled, the repository decides from the subscriptions and history;
        // otherwise every caller gets the feature flag's default entitlement, whatever the
        // subscriptions.
        if (authRepository.isEntitlementCheckEnabled()) {
            return authRepository.isEntitled(subscriptions, history);
        }

        return featureFlagDataSource.isEntitledByDefault();
    }

    public static boolean isEligible(List<String> subscriptions,
                                     AuthRepository authRepository,
                                     FeatureFlagDataSource featureFlagDataSource) {
        // Same check with an empty history.
        return isEligibleWithHistory(subscriptions, Collections.emptyList(),
                authRepository, featureFlagDataSource);
    }
}
