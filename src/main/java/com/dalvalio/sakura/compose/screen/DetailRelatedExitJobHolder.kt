package com.dalvalio.sakura.compose.screen

import kotlinx.coroutines.Job

// Keeps the one running related-row exit, so a new exit can cancel the previous one.
internal class DetailRelatedExitJobHolder {
    var job: Job? = null
}
