/*
 * Clears availableUpdate only when the download state is Installing; every other state leaves it
 * unchanged.
 */
package com.dalvalio.sakura.home

import com.dalvalio.sakura.update.TvUpdateDownloadState

internal fun MainActivity.clearInstalledUpdate(downloadState: TvUpdateDownloadState) {
    if (downloadState !is TvUpdateDownloadState.Installing) return
    availableUpdate.value = null
}
