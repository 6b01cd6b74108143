/*
 * Calls checkForUpdateManually on the held MainActivity as a no-argument callback.
 */
package com.dalvalio.sakura.home

internal class CheckForUpdateManuallyAction(
    private val receiver: MainActivity,
) : () -> Unit {
    override fun invoke() {
        receiver.checkForUpdateManually()
    }
}
