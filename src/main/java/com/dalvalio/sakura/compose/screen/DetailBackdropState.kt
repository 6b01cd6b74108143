package com.dalvalio.sakura.compose.screen

/**
 * What the detail backdrop shows: the anime's own art, or the focused related anime's art while
 * the related row is browsed. key changes whenever the art belongs to another anime.
 */
internal data class DetailBackdropState(
    val key: String,
    val imageUrl: String,
)
