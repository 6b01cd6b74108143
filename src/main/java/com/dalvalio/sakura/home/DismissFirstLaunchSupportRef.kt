/*
 * Function object that forwards each call to the activity's dismissFirstLaunchSupport.
 */
package com.dalvalio.sakura.home

internal class DismissFirstLaunchSupportRef(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.dismissFirstLaunchSupport()
    }
}
