/*
 * Sign-in failures; the scope exception's message is the list's toString, such as [sleep].
 */
package com.velsavo.fitbitauth.exceptions

import com.velsavo.fitbitauth.Scope

class FitbitNotAuthenticatedException : Exception()

class NotAllowedRequiredScopesException(val scopes: List<Scope>) : Exception(scopes.toString())
