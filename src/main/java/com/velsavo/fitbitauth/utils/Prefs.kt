/*
 * Persists at most one token in private shared preferences, stored as one space-joined string of
 * access token, refresh token and expiry.
 */
package com.velsavo.fitbitauth.utils

import android.content.Context
import com.velsavo.fitbitauth.data.FitbitAccessToken
import com.velsavo.fitbitauth.exceptions.FitbitNotAuthenticatedException

class Prefs(context: Context) {
    private val prefs = context.getSharedPreferences("fitbitauth", Context.MODE_PRIVATE)

    fun getAccessToken(): FitbitAccessToken {
        // A missing entry throws FitbitNotAuthenticatedException. Destructuring takes the first
        // three space-separated parts, so neither token may contain a space.
        val (access, refresh, expiresAt) = prefs.getString("token", null)?.split(" ") ?: throw FitbitNotAuthenticatedException()
        return FitbitAccessToken(access, refresh, expiresAt.toLong())
    }

    /**
     * apply updates the in-memory value at once and writes it to disk in the background.
     */
    fun saveAccessToken(token: FitbitAccessToken) =
        prefs.edit().putString("token", "${token.accessToken} ${token.refreshToken} ${token.expiresAt}").apply()

    fun deleteAccessToken() = prefs.edit().remove("token").apply()
}
