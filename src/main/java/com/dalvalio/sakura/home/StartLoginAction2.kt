/*
 * Second wrapper that calls startLogin on the held AuthViewModel, like StartLoginAction.
 */
package com.dalvalio.sakura.home

import com.dalvalio.sakura.auth.AuthViewModel

internal class StartLoginAction2(
    private val receiver: AuthViewModel,
) : () -> Unit {
    override fun invoke() {
        receiver.startLogin()
    }
}
