/*
 * Puts direct Android platform calls behind plain functions: registering a receiver with flags on
 * the activity, and creating a keystore key spec builder.
 */
package com.dalvalio.sakura.home

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.security.keystore.KeyGenParameterSpec

internal object PlatformApiOutline {
    /**
     * Returns what the platform call returns: the first matching sticky Intent, or null.
     */
    fun registerReceiver(mainActivity: MainActivity, broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter, flags: Int): Intent? {
        return mainActivity.registerReceiver(broadcastReceiver, intentFilter, flags)
    }

    /**
     * Only creates the builder; the caller sets the other options and calls build.
     */
    fun keyGenParameterSpecBuilder(keystoreAlias: String, purposes: Int): KeyGenParameterSpec.Builder {
        return KeyGenParameterSpec.Builder(keystoreAlias, purposes)
    }

    fun m() {}
}
