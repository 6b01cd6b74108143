package com.dalvalio.sakura.repo

import com.dalvalio.sakura.auth.AulamaAuthRepository
import com.dalvalio.sakura.auth.AulamaPlaybackProvider
import com.dalvalio.sakura.compose.common.ChineseText
import com.dalvalio.sakura.compose.common.TvLanguage
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.AnimeDetailPageData
import com.dalvalio.sakura.data.AnimePageData
import com.dalvalio.sakura.data.HomePageData
import com.dalvalio.sakura.data.NamedValue
import com.dalvalio.sakura.data.Resource
import com.dalvalio.sakura.data.UpdateTimeLine
import com.dalvalio.sakura.data.VideoUrlData
import com.dalvalio.sakura.extend.getHtml
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.delay
import okhttp3.HttpUrl.Companion.toHttpUrl
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import okhttp3.OkHttpClient

/**
 * The Cycani catalogue (pc.cycback.org, a JSON API in the vod_* style) plus Cycani playback
 * through the Aulama API. Wire format: the stand-in in stubs/.
 */
class CycaniSource(
    internal val okHttpClient: OkHttpClient,
    internal val authRepository: AulamaAuthRepository?,
) : AnimeSource {
    override val sourceId: String = SOURCE_ID

    /** One content type of the catalogue with the genres and years it can be filtered by. */
    data class NavItem(val typeId: String, val name: String, val classes: List<String>, val years: List<String>)

    // Synopses seen in lists, so a focused card's description needs no detail request.
    private val synopses = ConcurrentHashMap<String, String>()

    @Volatile
    private var navItems: List<NavItem>? = null

    override suspend fun fetchHomePage(): HomePageData = HomePageData(
        sourceId,
        asJsonObjects(apiGetDataArray("$BASE/video/home", linkedMapOf())).map { row ->
            NamedValue(trad(row.text("name")), parseAnimeList(row.getAsJsonArray("list") ?: JsonArray()))
        },
    )

    override suspend fun search(keyword: String, page: Int): AnimePageData =
        fetchPage("$BASE/video/search", linkedMapOf("wd" to keyword.trim(), "page" to page.toString()), page)

    override suspend fun fetchCategoryGroups(filters: List<NamedValue<String>>): List<VideoCategoryGroup> {
        val items = fetchNavItems()
        val typeGroup = VideoCategoryGroup.NormalCategoryGroup(
            "類型",
            "type_id",
            items.first().typeId,
            items.map { VideoCategory(trad(it.name), it.typeId) },
        )
        return listOf(typeGroup, ClassCategoryBuilder(items, this)(filters), YearCategoryBuilder(items, this)(filters))
    }

    override suspend fun queryByCategory(filters: List<NamedValue<String>>, page: Int): AnimePageData {
        // type_id is always sent, as the filter groups treat a missing type as the first one.
        val typeId = valueOf(filters, "type_id")?.takeIf { it.isNotBlank() } ?: fetchNavItems().first().typeId
        val params = linkedMapOf("type_id" to typeId)
        listOf("class", "year").forEach { name -> valueOf(filters, name)?.takeIf { it.isNotBlank() }?.let { params[name] = it } }
        params["page"] = page.toString()
        return fetchPage("$BASE/video/list", params, page)
    }

    override suspend fun fetchUpdateTimeline(): UpdateTimeLine =
        CycaniTimelineBuilder(this)(asJsonObjects(apiGetDataArray("$BASE/video/week", linkedMapOf())))

    override suspend fun fetchDetailPage(animeId: String): AnimeDetailPageData {
        val authRepository = authRepository
        // Ids that are not catalogue numbers only exist in the signed-in Aulama catalogue.
        if (usesAuthenticatedAulamaDetail(animeId) && authRepository != null) {
            return tvAnimeDetailToPageData(animeId, authRepository.fetchTvAnimeDetail(animeId))
                ?: throw IOException("Aulama detail of $animeId has no catalogue item")
        }
        // The related row is fetched beside the detail; its failure only leaves the row empty.
        return coroutineScope {
            val related = async { RelatedItemsFetch(this@CycaniSource, animeId)() }
            val detail = apiGetData("$BASE/video/detail", linkedMapOf("vod_id" to animeId))
            if (!detail.isJsonObject) throw IOException("Cycani detail of $animeId is missing")
            CycaniDetailParser(this@CycaniSource)(detail.asJsonObject, related.await())
                .also { if (it.description.isNotBlank()) synopses[animeId] = it.description }
        }
    }

    override suspend fun fetchVideoUrl(episodeId: String, animeId: String): Resource<VideoUrlData> =
        CycaniVideoUrlFetch(this)(episodeId)

    override suspend fun fetchSynopsis(animeId: String): String = CachedSynopsisWithTimeout(this, animeId)()

    override suspend fun fetchPlaybackProviders(animeId: String): List<AulamaPlaybackProvider> =
        PlaybackProvidersWithRetry(this, animeId)()

    internal suspend fun fetchCachedSynopsis(animeId: String): String? =
        synopses[animeId]?.takeIf { it.isNotBlank() } ?: fetchDetailPage(animeId).description

    internal fun valueOf(filters: List<NamedValue<String>>, name: String): String? = filters.firstOrNull { it.name == name }?.value

    /** Labels are shown in Traditional script, the app's default; the raw label stays the value. */
    internal fun trad(text: String): String = ChineseText.convert(text, TvLanguage.Traditional)

    internal suspend fun fetchNavItems(): List<NavItem> = navItems ?: asJsonObjects(apiGetDataArray("$BASE/video/nav", linkedMapOf()))
        .map { NavItem(it.text("type_id"), it.text("type_name"), it.strings("classes"), it.strings("years")) }
        .filter { it.typeId.isNotBlank() }
        .also { if (it.isEmpty()) throw IOException("Cycani catalogue has no types") }
        .also { navItems = it }

    /** GETs [url] with [params]; returns the answer's "data" after checking its "code". */
    internal suspend fun apiGetData(url: String, params: Map<String, String>): JsonElement {
        val httpUrl = url.toHttpUrl().newBuilder().apply { params.forEach { (k, v) -> addQueryParameter(k, v) } }.build()
        val root = JsonParser.parseString(okHttpClient.getHtml(httpUrl.toString())).asJsonObject
        val code = root.get("code")?.takeIf { it.isJsonPrimitive }?.asInt ?: 200
        if (code != 200) throw IOException("Cycani answered code $code: ${root.text("msg")}")
        return root.get("data") ?: JsonArray()
    }

    /** The answer's data array; a paged answer keeps it under "list". */
    internal suspend fun apiGetDataArray(url: String, params: Map<String, String>): JsonArray = dataList(apiGetData(url, params))

    private fun dataList(data: JsonElement): JsonArray = when {
        data.isJsonArray -> data.asJsonArray
        data.isJsonObject -> data.asJsonObject.getAsJsonArray("list") ?: JsonArray()
        else -> JsonArray()
    }

    internal fun asJsonObjects(array: JsonArray): List<JsonObject> = array.filter { it.isJsonObject }.map { it.asJsonObject }

    internal fun parseAnimeItem(item: JsonObject): AnimeData {
        val id = item.text("vod_id")
        val blurb = item.text("vod_blurb")
        if (id.isNotBlank() && blurb.isNotBlank()) synopses.putIfAbsent(id, blurb)
        return AnimeData(
            id = id,
            url = "$BASE/video/detail?vod_id=$id",
            title = item.text("vod_name"),
            currentEpisode = item.text("vod_remarks"),
            imageUrl = absoluteUrl(item.text("vod_pic")),
            description = blurb,
            tags = item.text("vod_class"),
            sourceId = sourceId,
            year = item.text("vod_year"),
            // A score of 0 means "not rated" in the catalogue.
            rating = item.text("vod_score").takeIf { (it.toDoubleOrNull() ?: 0.0) > 0.0 }.orEmpty(),
        )
    }

    internal fun parseAnimeList(array: JsonArray): List<AnimeData> = asJsonObjects(array).map(::parseAnimeItem).filterNot(::isSuppressedAnime)

    private suspend fun fetchPage(url: String, params: Map<String, String>, page: Int): AnimePageData {
        val data = apiGetData(url, params)
        val pageCount = if (data.isJsonObject) data.asJsonObject.text("pagecount").toIntOrNull() ?: page else page
        return AnimePageData(page, page < pageCount, parseAnimeList(dataList(data)))
    }

    companion object {
        const val SOURCE_ID = "cycani"
        internal const val BASE = "https://pc.cycback.org"

        // Posters may come protocol-relative ("//host/a.jpg") or site-relative ("/upload/a.jpg").
        internal fun absoluteUrl(url: String): String = when {
            url.startsWith("//") -> "https:$url"
            url.startsWith("/") -> "$BASE$url"
            else -> url
        }
    }
}

/**
 * Runs [request]; if it fails with anything but cancellation, waits [retryDelayMs]
 * and runs it exactly once more.
 */
suspend fun <T> retryPlaybackProvidersOnce(
    retryDelayMs: Long,
    request: suspend () -> T
): T {
    return try {
        request()
    } catch (error: CancellationException) {
        throw error
    } catch (_: Exception) {
        // A negative delay is clamped to zero. A second failure propagates to the caller.
        delay(retryDelayMs.coerceAtLeast(0L))
        request()
    }
}

/** True when the id is not blank and not purely numeric. */
fun usesAuthenticatedAulamaDetail(animeId: String): Boolean {
    // "12345" gives false, while "ab12" gives true.
    return animeId.isNotBlank() && animeId.any { it !in '0'..'9' }
}

/**
 * True only when there is no auth repository.
 */
fun shouldUseDirectCycaniPlayUrlFallback(hasAuthRepository: Boolean): Boolean {
    return !hasAuthRepository
}
