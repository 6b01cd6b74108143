/*
 * Caches anime detail pages and per-account ratings: details sit in a small in-memory map and,
 * like ratings, in JSON files named by a hash of kind, scope and id. get looks in memory first,
 * then on disk, and checks age and content before copying a disk entry into memory; put fills
 * memory and writes to disk only a copy whose episode ids may be stored. Disk writes go through a
 * temp file and a rename. trim runs around reads and writes to drop expired, oversized or surplus
 * files. Public methods other than peek are synchronized, and the concurrent map lets peek read
 * without the lock.
 */
package com.dalvalio.sakura.detail

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.dalvalio.sakura.data.AnimeDetailPageData
import okio.ByteString.Companion.decodeBase64
import okio.ByteString.Companion.encodeUtf8
import java.io.File
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * When the directory reports no usable space, as it may before it exists, the default falls back
 * to its parent; a result of 0 makes writes skip and trim delete every file.
 */
internal class DetailPageCache(
    private val directory: File,
    private val now: () -> Long = { System.currentTimeMillis() },
    private val usableSpace: () -> Long = {
        directory.usableSpace.takeIf { it > 0 } ?: directory.parentFile?.usableSpace ?: 0
    },
) {
    data class Entry(
        val detail: AnimeDetailPageData,
        val savedAt: Long,
        val enrichedAt: Long,
    ) {
        /**
         * True when never enriched, when the clock reads earlier than enrichedAt, or when at least
         * six hours have passed since enrichedAt.
         */
        fun needsEnrichment(nowMs: Long): Boolean = enrichedAt <= 0L ||
            nowMs < enrichedAt ||
            nowMs - enrichedAt >= ENRICHMENT_AGE_MS

        fun isBehind(expectedEpisodes: Int): Boolean {
            if (expectedEpisodes <= 0) return false
            // A default index outside the list counts as 0 episodes, so any positive expected
            // count marks the entry as behind.
            val active = detail.playLists.getOrNull(detail.defaultPlayListIndex)?.episodeList?.size ?: 0
            return expectedEpisodes > active
        }

        /**
         * Everything comes from fresh except the related-anime list, which combines the cached
         * list with the fresh one.
         */
        fun mergeCore(fresh: AnimeDetailPageData, sourceId: String): AnimeDetailPageData = fresh.copy(
            otherAnimeList = mergeRelatedAnime(detail.otherAnimeList, fresh.otherAnimeList, sourceId),
        )
    }

    private data class Rating(
        val score: Int,
        val savedAt: Long,
    )

    private val gson = Gson()
    private val memory = ConcurrentHashMap<String, Entry>()

    // Reads memory only, with no trim and no lock; an entry expires seven days after savedAt.
    fun peek(sourceId: String, animeId: String): Entry? =
        memory[key("detail", sourceId, animeId)]?.takeIf { validAge(it.savedAt, DETAIL_AGE_MS) }

    @Synchronized
    fun get(sourceId: String, animeId: String): Entry? {
        trim()
        return peek(sourceId, animeId) ?: run {
            val diskKey = key("detail", sourceId, animeId)
            runCatching {
                read(diskKey, Entry::class.java)
                    ?.takeIf {
                        // A disk entry must be in date, match the requested animeId and have a
                        // name and play lists; parse errors become null and nothing is remembered.
                        validAge(it.savedAt, DETAIL_AGE_MS) &&
                            it.detail.animeId == animeId &&
                            it.detail.animeName.isNotBlank() &&
                            it.detail.playLists.isNotEmpty()
                    }
            }.getOrNull()
                ?.also { remember(diskKey, it) }
        }
    }

    @Synchronized
    fun put(
        sourceId: String,
        detail: AnimeDetailPageData,
        enrichedAt: Long = 0L,
        checkedAt: Long = now(),
    ) {
        if (detail.animeId.isBlank() || detail.playLists.isEmpty()) return
        val diskKey = key("detail", sourceId, detail.animeId)
        // The related list is capped at 24 and nativeDanmakuId is reset; savedAt is checkedAt, so
        // a caller can make the entry expire sooner.
        val entry = Entry(
            detail.copy(
                otherAnimeList = detail.otherAnimeList.take(24),
                nativeDanmakuId = 0 to 0,
            ),
            checkedAt,
            enrichedAt,
        )
        remember(diskKey, entry)
        // Memory keeps the original episode ids, while disk gets the sanitized copy or nothing at
        // all.
        persistentDetail(entry.detail)?.let { write(diskKey, entry.copy(detail = it)) }
    }

    @Synchronized
    fun rating(accountEmail: String, animeId: String): Int? {
        if (accountEmail.isBlank()) return null
        trim()
        // Case and surrounding whitespace are dropped so each account maps to one key; ratings
        // live only on disk and last fifteen minutes.
        val account = accountEmail.trim().lowercase(Locale.ROOT)
        return read(key("rating", account, animeId), Rating::class.java)
            ?.takeIf { validAge(it.savedAt, RATING_AGE_MS) && it.score in 0..5 }
            ?.score
    }

    @Synchronized
    fun putRating(accountEmail: String, animeId: String, score: Int) {
        if (accountEmail.isBlank() || score !in 0..5) return
        val account = accountEmail.trim().lowercase(Locale.ROOT)
        write(key("rating", account, animeId), Rating(score, now()))
    }

    // Rejects zero or negative times, future times and anything at least maxAge old: saved exactly
    // seven days ago fails the detail check.
    private fun validAge(savedAt: Long, maxAge: Long): Boolean =
        savedAt > 0L && now() >= savedAt && now() - savedAt < maxAge

    // Copy fit for disk: null when an episode holds a direct URL or an unsigned "u" value.
    private fun persistentDetail(detail: AnimeDetailPageData): AnimeDetailPageData? = runCatching {
        val playLists = detail.playLists.map { playList ->
            val episodes = playList.episodeList.map { episode ->
                val id = episode.episodeId
                // This return leaves persistentDetail, not just the lambda, so one http id keeps
                // the whole detail off disk.
                if (id.startsWith("http", ignoreCase = true)) return null
                if (!id.startsWith("cycapi:")) return@map episode
                // A cycapi id is Base64 of a JSON object; bad Base64 or JSON throws and
                // runCatching turns the whole result into null.
                val payload = checkNotNull(id.removePrefix("cycapi:").decodeBase64())
                val value = JsonParser.parseString(payload.utf8()).asJsonObject
                if (value.get("u")?.asString?.isNotBlank() == true) {
                    // A non-blank "u" is allowed only alongside a non-blank ws, wt or xp field,
                    // and is then blanked before the id is re-encoded.
                    val signed = listOf("ws", "wt", "xp").any {
                        value.get(it)?.asString?.isNotBlank() == true
                    }
                    if (!signed) return null
                    value.addProperty("u", "")
                }
                episode.copy(episodeId = "cycapi:" + value.toString().encodeUtf8().base64())
            }
            playList.copy(episodeList = episodes)
        }
        detail.copy(playLists = playLists)
    }.getOrNull()

    private fun remember(key: String, entry: Entry) {
        memory[key] = entry
        if (memory.size <= MAX_MEMORY_ENTRIES) return
        // Past sixteen entries, the one with the oldest savedAt goes; the two-argument remove
        // skips it if another thread replaced it meanwhile.
        memory.entries.minByOrNull { it.value.savedAt }?.let { memory.remove(it.key, it.value) }
    }

    private fun <T> read(key: String, type: Class<T>): T? = runCatching {
        val file = File(directory, "$key.json")
        if (!file.isFile || file.length() > MAX_FILE_BYTES) return null
        gson.fromJson(file.readText(), type)
    }.getOrNull()

    private fun write(key: String, value: Any) {
        runCatching {
            directory.mkdirs()
            trim()
            // Below 64 MiB free, the write is dropped silently.
            if (usableSpace() < MIN_FREE_BYTES) return
            val json = gson.toJson(value)
            if (json.toByteArray().size > MAX_FILE_BYTES) return
            val target = File(directory, "$key.json")
            // The temp file sits in the target directory so renameTo stays on one filesystem; a
            // failed rename throws into runCatching, and finally removes any leftover temp file.
            val temp = File.createTempFile("detail-", ".tmp", directory)
            try {
                temp.writeText(json)
                check(temp.renameTo(target))
                // The modification time comes from the injected clock, which trim uses to judge
                // file age.
                target.setLastModified(now())
            } finally {
                temp.delete()
            }
            trim()
        }
    }

    private fun trim() {
        runCatching {
            val files = directory.listFiles { file -> file.extension == "json" }.orEmpty()
            if (usableSpace() < MIN_FREE_BYTES) {
                files.forEach { it.delete() }
                return@runCatching
            }
            val valid = files.mapNotNull { file ->
                val age = now() - file.lastModified()
                // Files of both kinds use the seven-day detail age here, as well as the size cap.
                if (age < 0 || age >= DETAIL_AGE_MS || file.length() > MAX_FILE_BYTES) {
                    file.delete()
                    null
                } else file
            }.sortedByDescending { it.lastModified() }
            var bytes = 0L
            // Files are taken newest first; the 121st file, and every file from the one that
            // pushes the running total past 8 MiB, are deleted, since deleted sizes still count.
            valid.forEachIndexed { index, file ->
                bytes += file.length()
                if (index >= MAX_ENTRIES || bytes > MAX_DISK_BYTES) file.delete()
            }
        }
    }

    // NUL separators stop different field splits from producing the same text; the digest becomes
    // 64 hex characters.
    private fun key(kind: String, scope: String, animeId: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest("$kind\u0000$scope\u0000$animeId".toByteArray())
            .joinToString("") { "%02x".format(it) }

    companion object {
        private const val DETAIL_AGE_MS = 7L * 24 * 60 * 60 * 1_000
        private const val ENRICHMENT_AGE_MS = 6L * 60 * 60 * 1_000
        private const val RATING_AGE_MS = 15L * 60 * 1_000
        private const val MAX_ENTRIES = 120
        private const val MAX_MEMORY_ENTRIES = 16
        private const val MAX_FILE_BYTES = 220_000L
        private const val MAX_DISK_BYTES = 8L * 1024 * 1024
        private const val MIN_FREE_BYTES = 64L * 1024 * 1024
    }
}
