package com.dalvalio.sakura.update

import androidx.annotation.StringRes

sealed interface TvUpdateDownloadState {
    data object Idle : TvUpdateDownloadState

    /** progress is 0..1, or -1 while the size is unknown. */
    data class Downloading(val progress: Float) : TvUpdateDownloadState

    /** The package is handed to the system installer. */
    data object Installing : TvUpdateDownloadState

    data class Failed(@StringRes val messageRes: Int) : TvUpdateDownloadState
}
