/*
 * Drives MainActivity through sign-in, sign-out and guest entry. The test taps the phone sign-in
 * button, reads the code StandIn issues and approves it. It then waits for the Authenticated state
 * and the home rows, logs out, and enters as guest. After each step it checks the UI state and the
 * stored session.
 */
package com.dalvalio.sakura.auth

import com.dalvalio.sakura.AppTest
import com.dalvalio.sakura.home.MainActivity
import com.dalvalio.sakura.standin.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The auth gate as a new user meets it: phone sign-in, sign-out, then guest. */
class SignInJobTest : AppTest() {
    @Test
    fun signsInWithTheDeviceCodeThenSignsOutThenContinuesAsGuest() {
        val activity = launch(MainActivity::class.java)
        expect { shows("用手機登入") }
        click("用手機登入")
        var code: String? = null
        // code is read again on every wait step, because it exists only once the request has
        // reached StandIn.
        assertTrue("code shown", waitUntil(20_000) { code = StandIn.pendingUserCode(); code?.let(::shows) == true })
        assertTrue(StandIn.approve(code!!))
        val account = AulamaAccount("小櫻", "member", "viewer@aulama.test")
        // The expected account must equal, field by field, the one approval yields.
        assertTrue("home after approval", waitUntil { activity.authViewModelDelegate.value.uiState.value == AuthUiState.Authenticated(account) })
        assertTrue(waitUntil { !shows(code!!) && !shows("用手機登入") })
        // Signed in, home shows the account's rows: continue watching, the next row's title below it.
        expect { shows("繼續觀看") && shows("▼ 本季熱門") }
        assertEquals(account, activity.authRepository.session.value?.account)

        activity.authViewModelDelegate.value.logout()
        assertTrue("login screen after sign-out", waitUntil { shows("用手機登入") })
        // Logging out clears the stored session.
        assertNull(activity.authRepository.session.value)

        click("以訪客身分瀏覽")
        assertTrue("home as guest", waitUntil { !shows("用手機登入") })
        assertEquals(AuthUiState.Guest, activity.authViewModelDelegate.value.uiState.value)
        // Guest mode keeps the session empty.
        assertNull(activity.authRepository.session.value)
    }
}
