package com.dalvalio.sakura.update

import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.R
import com.dalvalio.sakura.auth.GuestLibraryStore
import com.dalvalio.sakura.home.MainActivity
import com.dalvalio.sakura.standin.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowToast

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
        // The stand-in offers the app's own version code; the user asks from the account dialog.
        GlobalContext.get().get<GuestLibraryStore>().setGuestChosen(true)
        launch(MainActivity::class.java)
        expect { shows("訪客") }
        assertTrue(click("訪客"))
        assertTrue(waitUntil { shows("檢查更新") })
        // On the beta channel, which the dialog toggles, the check reads the beta feed.
        assertTrue(click("更新頻道"))
        assertTrue(click("檢查更新"))
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "已是最新版本" })
        assertTrue(StandIn.requests.toString(), StandIn.requests.any { "/sakura-tv/beta.json" in it })
        assertFalse(shows("有可用的更新"))
    }
}
