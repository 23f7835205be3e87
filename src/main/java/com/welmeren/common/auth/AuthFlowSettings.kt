/*
 * Every field except tvodPlans defaults to null or false, so callers set only what they need.
 * Because the class is Serializable, it can be passed as a Bundle or Intent extra.
 */
package com.welmeren.common.auth

import java.io.Serializable

data class AuthFlowSettings(
    val requiredEntitlements: List<String>? = null,
    val firstStep: AuthViewModel.AuthStep? = null,
    val contentType: String? = null,
    val contentId: String? = null,
    val contentExternalId: String? = null,
    val contentTitle: String? = null,
    val selectedPlan: String? = null,
    val showSkipPlan: Boolean = false,
    val tvodPlans: List<TvodOffer>?
) : Serializable
