/*
 * Function object that finishes the held activity when invoked.
 */
package com.dalvalio.sakura.home

internal class FinishActivity(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
