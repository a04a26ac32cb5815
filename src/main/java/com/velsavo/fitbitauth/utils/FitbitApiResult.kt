/*
 * Outcome of a token call: a value, a Fitbit error payload, or a thrown exception; the failure
 * cases use Nothing so they fit any T.
 */
package com.velsavo.fitbitauth.utils

import com.velsavo.fitbitauth.api.ErrorFitbitResponse

sealed class FitbitApiResult<out T> {
    class Success<T>(val value: T) : FitbitApiResult<T>()
    class Error(val error: ErrorFitbitResponse) : FitbitApiResult<Nothing>()
    class Exception(val exception: Throwable) : FitbitApiResult<Nothing>()
}
