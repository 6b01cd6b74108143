package com.dalvalio.sakura.update

import android.view.KeyEvent
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.request.SuccessResult
import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.home.MainActivity
import com.dalvalio.sakura.http.posterProxyUrl
import com.dalvalio.sakura.standin.StandIn
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The update offer from the stand-in's higher version (download, checksum, install), the first-launch tips and posters. */
class UpdateJobTest : AppTest() {
    @Test
    fun offerDownloadsVerifiesAndStartsTheInstall() {
        StandIn.offerUpdate = true
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setCanRequestPackageInstalls(true)
        val activity = launch(MainActivity::class.java, settleMs = 3000)
        expect { shows("有可用的更新") && "下載" in focusedTexts() }
        // The dialog puts focus on Download, so OK on the remote starts it.
        press(activity, KeyEvent.KEYCODE_DPAD_CENTER)
        val installer = activity.packageManager.packageInstaller
        assertTrue("install session", waitUntil { installer.allSessions.isNotEmpty() })
        // Once the package is handed to the installer, the offer goes away.
        expect { !shows("有可用的更新") }
    }

    @Test
    fun laterClearsTheOfferAndFirstLaunchTipsShowOnce() {
        StandIn.offerUpdate = true
        launch(MainActivity::class.java)
        expect { shows("使用提示") && shows("有可用的更新") }
        assertTrue(click("稍後"))
        assertTrue(waitUntil { !shows("有可用的更新") })
        assertTrue(click("知道了"))
        assertTrue(waitUntil { !shows("使用提示") })
        // The next start remembers the dismissal.
        StandIn.offerUpdate = false
        launch(MainActivity::class.java)
        expect { shows("用手機登入") }
        assertFalse(shows("使用提示"))
    }

    @Test
    fun posterLoadsFromTheOriginalWhenTheCacheFails() {
        val app = RuntimeEnvironment.getApplication()
        StandIn.failing += "/anime/api/poster"
        var result: ImageResult? = null
        // The app's image loader, as every poster on screen uses it.
        app.imageLoader.enqueue(
            ImageRequest.Builder(app).data(posterProxyUrl("https://pc.cycback.org/upload/vod/1001.png"))
                .listener(onError = { _, r -> result = r }, onSuccess = { _, r -> result = r }).build()
        )
        assertTrue(waitUntil { result != null })
        assertTrue(result.toString(), result is SuccessResult)
        assertTrue(StandIn.requests.toString(), "GET pc.cycback.org /upload/vod/1001.png" in StandIn.requests)
    }
}
