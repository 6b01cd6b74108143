/*
 * Function object that drops the activity's pending update by setting availableUpdate to null.
 */
package com.dalvalio.sakura.home

internal class ClearAvailableUpdate(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.availableUpdate.value = null
    }
}
