/*
 * Function object that starts a download of the given TvUpdate through the activity's
 * updateManager.
 */
package com.dalvalio.sakura.home

import androidx.compose.foundation.layout.BoxScope
import com.dalvalio.sakura.update.TvUpdate

internal class DownloadUpdate(
    private val thisBox: BoxScope,
    private val activity: MainActivity,
    private val update: TvUpdate,
) : () -> Unit {
    override fun invoke() {
        // The Result of runCatching is discarded, so an exception from download is swallowed and
        // invoke returns normally.
        activity.runCatching {
            updateManager.download(update)
        }
    }
}
