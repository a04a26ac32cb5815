/*
 * Opens the Fitbit authorization-code login in a Custom Tab, built from the configured client id,
 * redirect URI and space-joined scopes. The fallback handed to CustomTabsHelper opens the same URI
 * with a plain ACTION_VIEW intent instead.
 */
package com.velsavo.fitbitauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import saschpe.android.customtabs.CustomTabsHelper
import saschpe.android.customtabs.CustomTabsHelper.CustomTabFallback

internal class LoginTabFallback(
    private val authUri: Uri,
    private val activity: Activity
) : CustomTabFallback {

    /**
     * Ignores the passed context and uri and always opens authUri from the stored activity.
     */
    override fun openUri(context: Context?, uri: Uri?) {
        val i = Intent(Intent.ACTION_VIEW)
        i.data = authUri
        activity.startActivity(i)
    }
}

fun FitbitAuthManager.login(activity: Activity) {
    val authUri = Uri.parse("https://www.fitbit.com/oauth2/authorize?response_type=code").buildUpon()
        .appendQueryParameter("client_id", authConfig.clientId)
        .appendQueryParameter("redirect_uri", authConfig.redirectUri)
        .appendQueryParameter("scope", authConfig.scopes.joinToString(" ")).build()
    CustomTabsHelper.openCustomTab(activity, authUri, LoginTabFallback(authUri, activity))
}
