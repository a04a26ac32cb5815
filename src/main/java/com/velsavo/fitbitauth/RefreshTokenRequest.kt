/*
 * Refreshes the access token with the stored refresh token, running the request on the IO
 * dispatcher. Only a successful result is saved, and every result is returned to the caller.
 */
package com.velsavo.fitbitauth

import com.velsavo.fitbitauth.api.FitbitAccessTokenResponse
import com.velsavo.fitbitauth.api.FitbitApi
import com.velsavo.fitbitauth.utils.FitbitApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun fetchRefreshedToken(): FitbitApiResult<FitbitAccessTokenResponse> {
    val refreshToken = FitbitAuthManager.accountManager.get().refreshToken
    return FitbitApi.refreshToken(refreshToken, FitbitAuthManager.authConfig)
}

suspend fun FitbitAuthManager.refreshToken() = withContext(Dispatchers.IO) { fetchRefreshedToken() }
    .also { if (it is FitbitApiResult.Success) accountManager.save(it.value) }
