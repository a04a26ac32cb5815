/*
 * Turns the reply's lifetime in seconds into an absolute epoch-millisecond deadline: expires_in
 * 3600 read at time t gives t + 3,600,000. Because isExpired uses >=, expires_in 0 is expired at
 * once.
 */
package com.velsavo.fitbitauth.data

import com.velsavo.fitbitauth.api.FitbitAccessTokenResponse

class FitbitAccessToken(val accessToken: String, val refreshToken: String, val expiresAt: Long) {
    fun isExpired() = System.currentTimeMillis() >= expiresAt

    companion object {
        fun fromResponse(response: FitbitAccessTokenResponse) = with(response) {
            FitbitAccessToken(accessToken, refreshToken, System.currentTimeMillis() + expiresIn * 1000)
        }
    }
}
