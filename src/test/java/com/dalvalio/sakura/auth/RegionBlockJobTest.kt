package com.dalvalio.sakura.auth

import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.home.MainActivity
import com.dalvalio.sakura.standin.StandIn
import org.junit.Assert.assertTrue
import org.junit.Test

/** The login screen shows the region block the poll finds, and Retry after unblocking shows a code. */
class RegionBlockJobTest : AppTest() {
    @Test
    fun regionBlockShowsAndRetryAfterUnblockingShowsTheCode() {
        StandIn.regionBlocked = true
        launch(MainActivity::class.java, settleMs = 2500)
        expect { shows("目前所在地區無法使用此服務") }
        StandIn.regionBlocked = false
        click("重試")
        assertTrue("code after retry", waitUntil(20_000) { StandIn.pendingUserCode()?.let(::shows) == true })
    }
}
