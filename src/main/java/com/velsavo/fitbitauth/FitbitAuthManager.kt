/*
 * Holds the process-wide auth configuration and account manager, which share one Prefs store;
 * configure must run first, or reading either lateinit property throws
 * UninitializedPropertyAccessException.
 */
package com.velsavo.fitbitauth

import android.content.Context
import com.velsavo.fitbitauth.utils.Prefs

class AuthConfig(
    val clientId: String, val clientSecret: String, val redirectUri: String, val scopes: Set<Scope>,
    val tokenUrl: String = "https://api.fitbit.com/oauth2/token"
)

object FitbitAuthManager {
    lateinit var authConfig: AuthConfig
    lateinit var accountManager: AccountManager

    fun configure(context: Context, config: AuthConfig) {
        authConfig = config
        accountManager = AccountManager(Prefs(context))
    }
}
