package com.velsavo.fitbitauth

import com.velsavo.fitbitauth.api.FitbitAccessTokenResponse
import com.velsavo.fitbitauth.api.FitbitApi
import com.velsavo.fitbitauth.utils.FitbitApiResult

/**
 * Uses the refresh token from the saved account; the caller chooses the dispatcher.
 */
internal suspend fun fetchRefreshedToken(): FitbitApiResult<FitbitAccessTokenResponse> {
    val refreshToken = FitbitAuthManager.accountManager.get().refreshToken
    return FitbitApi.refreshToken(refreshToken, FitbitAuthManager.authConfig)
}
