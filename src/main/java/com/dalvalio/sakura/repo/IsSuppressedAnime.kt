package com.dalvalio.sakura.repo

import com.dalvalio.sakura.data.AnimeData

/**
 * True for catalogue entries that cannot be opened (no id or no title), so lists never show a
 * card that leads to an empty detail page.
 */
fun isSuppressedAnime(anime: AnimeData): Boolean = anime.id.isBlank() || anime.title.isBlank()
