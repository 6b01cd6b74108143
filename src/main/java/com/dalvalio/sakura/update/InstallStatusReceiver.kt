/*
 * Forwards the installer's status broadcast to TvUpdateManager.onInstallStatus. A broadcast
 * without EXTRA_STATUS counts as STATUS_FAILURE. EXTRA_INTENT, which is present when the user must
 * confirm, is passed on as the confirmation screen.
 */
package com.dalvalio.sakura.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller

/** Passes the installer's status broadcast back to the update manager. */
class InstallStatusReceiver internal constructor(private val manager: TvUpdateManager) : BroadcastReceiver() {
    @Suppress("DEPRECATION")
    override fun onReceive(context: Context, intent: Intent) {
        manager.onInstallStatus(
            intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE),
            intent.getParcelableExtra(Intent.EXTRA_INTENT),
        )
    }
}
