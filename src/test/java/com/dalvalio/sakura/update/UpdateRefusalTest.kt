package com.dalvalio.sakura.update

import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.R
import com.dalvalio.sakura.home.MainActivity
import com.dalvalio.sakura.standin.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext

/** A package whose checksum differs or that lives on another host is refused; the same version is up to date. */
class UpdateRefusalTest : AppTest() {
    @Test
    fun wrongChecksumOrForeignHostIsRefusedAndNothingInstalls() {
        StandIn.offerUpdate = true
        val activity = launch(MainActivity::class.java, settleMs = 500)
        val checked = runBlocking { GlobalContext.get().get<TvUpdateChecker>().check(TvUpdateChannel.STABLE) }
        val offered = (checked as TvUpdateCheckResult.Available).update
        val manager = activity.updateManager
        manager.download(offered.copy(sha256 = "0".repeat(64)))
        assertTrue(waitUntil { manager.state.value is TvUpdateDownloadState.Failed })
        manager.download(offered.copy(apkUrl = "https://elsewhere.example/app.apk"))
        assertEquals(TvUpdateDownloadState.Failed(R.string.update_install_failed), manager.state.value)
        assertTrue(activity.packageManager.packageInstaller.allSessions.isEmpty())
    }

    @Test
    fun sameVersionIsUpToDate() {
        launch(MainActivity::class.java, settleMs = 500)
        // The stand-in now offers the app's own version code.
        assertEquals(TvUpdateCheckResult.UpToDate, runBlocking { GlobalContext.get().get<TvUpdateChecker>().check(TvUpdateChannel.STABLE) })
    }
}
