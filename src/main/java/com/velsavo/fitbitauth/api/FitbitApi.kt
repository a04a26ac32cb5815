/*
 * Posts form-encoded grant requests to the configured token endpoint and turns each reply into a
 * FitbitApiResult. Both public calls go through post, which signs in with HTTP Basic built from
 * the client id and secret and then writes the form. It parses the token JSON on status 200 and an
 * errors array otherwise. Any exception thrown along the way, including a malformed body or a
 * missing key, comes back as FitbitApiResult.Exception rather than propagating.
 */
package com.velsavo.fitbitauth.api

import android.util.Base64
import com.velsavo.fitbitauth.AuthConfig
import com.velsavo.fitbitauth.utils.FitbitApiResult
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class FitbitAccessTokenResponse(val accessToken: String, val expiresIn: Long, val refreshToken: String, val scope: String)

class ErrorFitbitResponse(val errors: List<Error>) {
    class Error(val errorType: String, val message: String)
}

internal object FitbitApi {
    fun requestAccessToken(code: String, config: AuthConfig) = post(
        config, "grant_type" to "authorization_code", "client_id" to config.clientId,
        "code" to code, "redirect_uri" to config.redirectUri
    )

    fun refreshToken(refreshToken: String, config: AuthConfig) =
        post(config, "grant_type" to "refresh_token", "refresh_token" to refreshToken)

    private fun post(config: AuthConfig, vararg form: Pair<String, String>) = try {
        with(URL(config.tokenUrl).openConnection() as HttpURLConnection) {
            val credentials = Base64.encodeToString("${config.clientId}:${config.clientSecret}".toByteArray(), Base64.NO_WRAP)
            setRequestProperty("Authorization", "Basic $credentials")
            doOutput = true
            outputStream.write(form.joinToString("&") { (name, value) -> "$name=${URLEncoder.encode(value, "UTF-8")}" }.toByteArray())
            // Reading responseCode sends the request, and any status other than exactly 200 is
            // read from errorStream as an error payload.
            val ok = responseCode == 200
            val json = JSONObject((if (ok) inputStream else errorStream).reader().readText())
            if (ok) with(json) {
                FitbitApiResult.Success(FitbitAccessTokenResponse(getString("access_token"), getLong("expires_in"), getString("refresh_token"), getString("scope")))
            } else with(json.getJSONArray("errors")) {
                FitbitApiResult.Error(ErrorFitbitResponse(List(length()) {
                    with(getJSONObject(it)) { ErrorFitbitResponse.Error(getString("errorType"), getString("message")) }
                }))
            }
        }
    } catch (e: Exception) {
        FitbitApiResult.Exception(e)
    }
}
