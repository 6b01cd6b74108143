package com.dalvalio.sakura

import com.dalvalio.sakura.home.MainActivity
import com.dalvalio.sakura.standin.StandIn
import java.io.File
import org.junit.Test

/**
 * The README's start command (`-Dtest=StartApp`): MainActivity with SakuraApplication under
 * Robolectric, every outside host served by the stand-in. Saves target/first-screen.png and prints
 * its texts; then asks for the phone sign-in, approves the shown code as a phone would and does
 * the same for the screens that follow (target/sign-in-code-screen.png, target/signed-in-screen.png).
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        val activity = launch(MainActivity::class.java, settleMs = 4000)
        report(activity, "first-screen")
        // The welcome screen asks for the phone sign-in first; its button shows the code.
        if (StandIn.pendingUserCode() == null) click("用手機登入")
        waitUntil(5000) { StandIn.pendingUserCode() != null }
        report(activity, "sign-in-code-screen")
        val code = StandIn.pendingUserCode() ?: return
        println("Approving sign-in code $code through the stand-in")
        StandIn.approve(code)
        waitUntil { StandIn.requests.any { it.endsWith("/anime/api/tv/home") } }
        settle(3000)
        report(activity, "signed-in-screen")
    }

    private fun report(activity: MainActivity, name: String) {
        val file = File("target/$name.png")
        savePng(activity, file)
        println("== $name (${file.path}) ==")
        texts().forEach(::println)
    }
}
