/*
 * Exchanges the authorization code from a redirect URI for an access token and reports the
 * outcome. handleRedirect reads the code and passes it to authUser, which requests the token on
 * the IO dispatcher and saves it only if every configured scope was granted. The activity must
 * implement FitbitAuthHandler, or the cast throws.
 */
package com.velsavo.fitbitauth

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import com.velsavo.fitbitauth.api.FitbitApi
import com.velsavo.fitbitauth.exceptions.NotAllowedRequiredScopesException
import com.velsavo.fitbitauth.utils.FitbitApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun authUser(authCode: String, activity: LifecycleOwner) {
    val tokenResult = withContext(Dispatchers.IO) {
        FitbitApi.requestAccessToken(authCode, FitbitAuthManager.authConfig)
    }

    when (tokenResult) {
        is FitbitApiResult.Success -> {
            // Granted scopes arrive space-separated, and valueOf throws for any name not in Scope.
            val allowedScopes = tokenResult.value.scope.split(" ").map { Scope.valueOf(it) }
            // For example, configured {activity, sleep} with only activity granted leaves {sleep}.
            val deniedRequiredScopes = FitbitAuthManager.authConfig.scopes.subtract(allowedScopes)
            if (deniedRequiredScopes.isEmpty()) {
                FitbitAuthManager.accountManager.save(tokenResult.value)
                (activity as FitbitAuthHandler).onAuthResult(FitbitAuthResult.Success)
            } else {
                (activity as FitbitAuthHandler).onAuthResult(FitbitAuthResult.Exception(NotAllowedRequiredScopesException(deniedRequiredScopes.toList())))
            }
        }

        is FitbitApiResult.Error -> {
            (activity as FitbitAuthHandler).onAuthResult(FitbitAuthResult.Error(tokenResult.error.errors))
        }

        is FitbitApiResult.Exception -> {
            (activity as FitbitAuthHandler).onAuthResult(FitbitAuthResult.Exception(tokenResult.exception))
        }
    }
}

suspend fun FitbitAuthManager.handleRedirect(uri: Uri, activity: LifecycleOwner) {
    // Without a code parameter, no result is reported.
    uri.getQueryParameter("code")?.let { authUser(it, activity) }
}
