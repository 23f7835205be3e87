/*
 * Groups a nullable login response, user and entitlements. error is declared outside the
 * constructor, so equals, hashCode and copy ignore it.
 */
package com.welmeren.common.auth

import com.welmeren.common.data.models.api.ApiSubscription
import com.welmeren.common.data.models.api.MMAuthLoginResponse
import com.welmeren.common.data.models.api.models.MmUser

data class MmUserAccountDetails(var loginResponse: MMAuthLoginResponse?, var mmUser: MmUser?, var entitlements: List<ApiSubscription>?) {
    var error: Throwable? = null
}
