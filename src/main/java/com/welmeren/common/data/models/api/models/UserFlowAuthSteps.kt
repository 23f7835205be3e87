/*
 * Two defaults that decide the first step of the auth dialog.
 */
package com.welmeren.common.data.models.api.models

/**
 * Which step the auth dialog opens on when the caller names none.
 */
class UserFlowAuthSteps(val showLoginFirst: Boolean = true, val showPackSelectionFirst: Boolean = false)

/**
 * The countries whose users get the marketing opt-in ticked.
 */
class MarketingPreferences(val tickedCountries: List<String>? = null) {
    /**
     * Matches case-insensitively and gives false for a null code or a null list; for example, "gb"
     * matches a list holding "GB".
     */
    fun tickedCountriesContainsCountryCode(countryCode: String?): Boolean =
        tickedCountries.orEmpty().any { it.equals(countryCode, true) }
}
