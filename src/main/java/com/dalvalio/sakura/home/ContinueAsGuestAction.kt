/*
 * Wraps continueAsGuest on the held AuthViewModel as a no-argument callback.
 */
package com.dalvalio.sakura.home

import com.dalvalio.sakura.auth.AuthViewModel

internal class ContinueAsGuestAction(
    private val receiver: AuthViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.continueAsGuest()
    }
}
