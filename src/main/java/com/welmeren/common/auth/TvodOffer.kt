package com.welmeren.common.auth

import java.io.Serializable

/**
 * A title sold per view, and the entitlements its plans give.
 */
class TvodOffer(val entitlements: List<String>?) : Serializable
