/*
 * Outcome of one authorization attempt: success, Fitbit error list, or thrown exception.
 */
package com.velsavo.fitbitauth

import com.velsavo.fitbitauth.api.ErrorFitbitResponse

sealed class FitbitAuthResult {
    object Success : FitbitAuthResult()
    class Error(val errors:List<ErrorFitbitResponse.Error>) : FitbitAuthResult()
    class Exception(val exception:Throwable) : FitbitAuthResult()
}
