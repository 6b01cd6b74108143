/*
 * Maps an anime to its homeDescriptionKey, which keys cached hero descriptions and preview cache
 * keys.
 */
package com.dalvalio.sakura.home

import com.dalvalio.sakura.data.AnimeData

internal val HeroDescriptionKey = { anime: AnimeData ->
    anime.homeDescriptionKey()
}
