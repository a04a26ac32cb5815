/*
 * Constant names match the scope strings sent to and parsed from Fitbit.
 */
package com.velsavo.fitbitauth

enum class Scope {
    activity,
    heartrate,
    location,
    nutrition,
    profile,
    settings,
    sleep,
    social,
    weight
}
