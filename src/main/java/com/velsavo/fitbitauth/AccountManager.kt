package com.velsavo.fitbitauth

import com.velsavo.fitbitauth.api.FitbitAccessTokenResponse
import com.velsavo.fitbitauth.data.FitbitAccessToken
import com.velsavo.fitbitauth.exceptions.FitbitNotAuthenticatedException
import com.velsavo.fitbitauth.utils.Prefs

/**
 * An account manager. A source of truth regarding the access token, cached in memory once loaded.
 */
class AccountManager(private val prefs: Prefs) {

    /**
     * The token lives in the companion object, so every AccountManager instance shares one cached
     * value.
     */
    private companion object {
        private var token: FitbitAccessToken? = null
    }

    fun get(): FitbitAccessToken {
        if (token == null) token = prefs.getAccessToken()
        // If prefs returns null this throws; isLoggedIn treats only
        // FitbitNotAuthenticatedException as logged out.
        return token!!
    }

    fun isLoggedIn() = try {
        !get().isExpired()
    } catch (e: FitbitNotAuthenticatedException) {
        false
    }

    fun save(response: FitbitAccessTokenResponse) {
        token = FitbitAccessToken.fromResponse(response).also {
            // persist the new access token in the prefs
            prefs.saveAccessToken(it)
        }
    }

    /**
     * Prefs are cleared before the cache so a later get reloads nothing stale.
     */
    fun logout() {
        prefs.deleteAccessToken()
        token = null
    }
}
