/*
 * Outcome of an update check: either already current, or an update is available.
 */
package com.dalvalio.sakura.update

sealed interface TvUpdateCheckResult {
    data object UpToDate : TvUpdateCheckResult
    data class Available(val update: TvUpdate) : TvUpdateCheckResult
}
