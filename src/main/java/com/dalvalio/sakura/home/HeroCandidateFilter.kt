/*
 * Accepts an anime as hero only when its id and sourceId are both non-blank.
 */
package com.dalvalio.sakura.home

import com.dalvalio.sakura.data.AnimeData

internal val HeroCandidateFilter = { anime: AnimeData ->
    anime.id.isNotBlank() && anime.sourceId.isNotBlank()
}
