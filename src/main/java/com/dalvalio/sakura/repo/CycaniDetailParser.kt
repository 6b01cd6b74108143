package com.dalvalio.sakura.repo

import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.data.AnimePlayList
import com.dalvalio.sakura.data.AnimePlayListEpisode
import com.google.gson.JsonObject
import java.io.IOException

/**
 * Builds the detail page from a catalogue detail object. Play lines follow the vod_* convention:
 * lines split by "$$$", episodes by "#", each episode "label$value".
 */
internal class CycaniDetailParser(private val source: CycaniSource) {
    operator fun invoke(item: JsonObject, related: List<AnimeData>): AnimeDetailPageData {
        val anime = source.parseAnimeItem(item)
        if (anime.id.isBlank() || anime.title.isBlank()) throw IOException("Cycani detail has no id or name")
        val lineNames = item.text("vod_play_from").split("$$$")
        val playLists = item.text("vod_play_url").split("$$$").mapIndexedNotNull { index, line ->
            val episodes = line.split('#').map { it.trim() }.filter { it.isNotEmpty() }.mapIndexed { number, entry ->
                val label = entry.substringBefore('$', "").trim().ifEmpty { "第${number + 1}集" }
                val value = entry.substringAfterLast('$').trim()
                // Digits are Cycani section ids; anything else (a URL, an opaque id) is kept as is.
                val episodeId = if (value.isNotEmpty() && value.all { it in '0'..'9' }) cycaniSectionEpisodeId(value) else value
                AnimePlayListEpisode(label, episodeId)
            }.filter { it.episodeId.isNotEmpty() }
            val name = lineNames.getOrNull(index)?.trim().orEmpty().ifEmpty { "線路${index + 1}" }
            episodes.takeIf { it.isNotEmpty() }?.let { AnimePlayList(name, it) }
        }.mapIndexed { index, playList -> playList.copy(defaultPlayList = index == 0) }
        return AnimeDetailPageData(
            animeId = anime.id,
            animeName = anime.title,
            // vod_content may carry simple HTML paragraphs; the page shows plain text.
            description = item.text("vod_content").replace(Regex("<br\\s*/?>|</p>", RegexOption.IGNORE_CASE), "\n")
                .replace(Regex("<[^>]+>"), "").replace("&nbsp;", " ").trim().ifEmpty { anime.description },
            imageUrl = anime.imageUrl,
            playLists = playLists,
            defaultPlayListIndex = 0,
            otherAnimeList = related,
            year = anime.year,
            tags = anime.tags,
        )
    }
}
