/*
 * Callable that returns the source's cached synopsis for one anime id, possibly null.
 */
package com.dalvalio.sakura.repo

internal class CachedSynopsisFetch(private val source: CycaniSource, private val animeId: String) { suspend operator fun invoke(): String? = source.fetchCachedSynopsis(animeId) }
