package com.dalvalio.sakura.update

import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.R
import com.dalvalio.sakura.home.MainActivity
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The update offer from the stand-in's higher version, its download and install, and its refusals. */
class UpdateJobTest : AppTest() {
    @Test
    fun offerDownloadsVerifiesAndStartsTheInstall() {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setCanRequestPackageInstalls(true)
        val activity = launch(MainActivity::class.java, settleMs = 3000)
        assertTrue(texts().toString(), waitUntil { shows("有可用的更新") })
        click("下載")
        val installer = activity.packageManager.packageInstaller
        assertTrue("install session", waitUntil { installer.allSessions.isNotEmpty() })
        assertTrue("offer cleared", waitUntil { !shows("有可用的更新") })
    }

    @Test
    fun wrongChecksumOrForeignHostIsRefusedAndNothingInstalls() {
        val activity = launch(MainActivity::class.java, settleMs = 3000)
        assertTrue(waitUntil { activity.availableUpdate.value != null })
        val offered = activity.availableUpdate.value!!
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
        val client = GlobalContext.get().get<OkHttpClient>()
        assertEquals(TvUpdateCheckResult.UpToDate, runBlocking { TvUpdateChecker(client, currentVersionCode = 1049).check(TvUpdateChannel.STABLE) })
    }
}
