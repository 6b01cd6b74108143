/*
 * Wraps retryLogin on the held AuthViewModel as a no-argument callback.
 */
package com.dalvalio.sakura.home

import com.dalvalio.sakura.auth.AuthViewModel

internal class RetryLoginAction(
    private val receiver: AuthViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.retryLogin()
    }
}
