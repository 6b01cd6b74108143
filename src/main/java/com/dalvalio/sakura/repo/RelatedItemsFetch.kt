/*
 * Requests related items for an anime id, parses each JSON object into AnimeData, and drops the
 * anime itself and any entry that isSuppressedAnime flags.
 */
package com.dalvalio.sakura.repo

import com.dalvalio.sakura.data.AnimeData
import java.util.concurrent.CancellationException

/**
 * A failure in the request or the parsing gives an empty list rather than partial results.
 */
internal class RelatedItemsFetch(private val source: CycaniSource, private val animeId: String) { suspend operator fun invoke(): List<AnimeData> = try { source.asJsonObjects(source.apiGetDataArray("https://pc.cycback.org/video/prefer", linkedMapOf("vod_id" to animeId))).map(source::parseAnimeItem).filterNot { it.id == animeId || isSuppressedAnime(it) } } catch (error: CancellationException) { throw error } catch (_: Exception) { emptyList() } }
