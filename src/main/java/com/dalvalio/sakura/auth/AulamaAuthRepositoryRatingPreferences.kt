/*
 * Opens the private catalog_ratings SharedPreferences, reading SakuraApplication.context on each
 * call.
 */
package com.dalvalio.sakura.auth

import android.content.Context
import android.content.SharedPreferences
import com.dalvalio.sakura.SakuraApplication

internal fun ratingPreferences(): SharedPreferences =
    SakuraApplication.context.getSharedPreferences("catalog_ratings", Context.MODE_PRIVATE)
