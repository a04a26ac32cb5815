package com.velsavo.fitbitauth

/**
 * A handler for Fitbit authentication results.
 */
interface FitbitAuthHandler {
    /**
     * Called once per authentication attempt with its outcome.
     */
    fun onAuthResult(authResult: FitbitAuthResult)
}
