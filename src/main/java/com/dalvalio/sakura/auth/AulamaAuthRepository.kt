/*
 * Wraps one injected OkHttp client behind a replaceable route. Each replacement copies the client
 * with its own dispatcher and pool, takes the next generation number and evicts the old pool's
 * idle connections. Most calls go through call and send: send returns a 2xx body, clears the
 * session on a 401 and records a marked 403 as a region block. A block is recorded only when the
 * response's generation tag matches the current route. The session and the block sit in state
 * flows that the auth screens collect, and the top-level helpers parse the playback-url answer and
 * build the manifest address.
 */
package com.dalvalio.sakura.auth

import android.content.SharedPreferences
import com.dalvalio.sakura.data.UpdateTimeLine
import com.dalvalio.sakura.detail.DetailPageCache
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.IOException
import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * The Aulama API for this TV: the device sign-in, the session, the region gate and the account's
 * content. Every call goes through the current region route, so a blocked route can be dropped.
 */
class AulamaAuthRepository internal constructor(
    client: OkHttpClient,
    internal val storage: AulamaAuthStorage,
    internal val detailCache: DetailPageCache?,
) {
    /** The client the API calls use now; generation tells its responses from older routes'. */
    class RegionRouteTransport(val client: OkHttpClient, val generation: Long)

    /**
     * Every address that apiUrl and buildCycaniManifestBridgeUrl build starts from this root.
     */
    val apiBase: String = API_BASE
    /**
     * Kept as injected so each new route is copied from this client, not from an earlier route
     * copy.
     */
    private val baseClient = client
    /**
     * Only grows: the first route is generation 0, and each replacement takes 1, 2 and so on.
     */
    private val routeGeneration = AtomicLong(0)
    private val gson = Gson()

    /**
     * Volatile because IO threads read the transport while replaceRegionRouteTransport may swap it
     * from the calling coroutine.
     */
    @Volatile
    internal var regionRouteTransport = RegionRouteTransport(freshRegionRouteClient(client), 0)
        private set

    // An expired stored session is not restored; the user signs in again.
    internal val _session = MutableStateFlow(storage.loadSession()?.takeUnless { it.isExpired() })
    /**
     * pollToken sets this on approval, and clearSession empties it, which logout, a 401 in send
     * and a failed validation all reach.
     */
    val session: StateFlow<AuthSession?> = _session.asStateFlow()

    /**
     * Null until a current-route response is classified as blocked; a successful skip resets it to
     * null.
     */
    internal val _regionBlock = MutableStateFlow<RegionBlock?>(null)
    val regionBlock: StateFlow<RegionBlock?> = _regionBlock.asStateFlow()

    /**
     * Lazy, so ratingPreferences() first runs on a catalog-rating write, not when the repository
     * is built.
     */
    internal val ratingPreferences: SharedPreferences by lazy { com.dalvalio.sakura.auth.ratingPreferences() }

    /**
     * Storage is cleared first, so collectors that see null find no stored copy left.
     */
    internal fun clearSession() {
        storage.clearSession()
        _session.value = null
    }

    /**
     * Calls that already captured the old transport finish on it; if their requests carry the old
     * generation, recordRegionBlock no longer lets them set the block.
     */
    internal fun replaceRegionRouteTransport(): RegionRouteTransport {
        val old = regionRouteTransport
        // incrementAndGet gives two concurrent replacements distinct generations even if both read
        // the same old transport.
        val fresh = RegionRouteTransport(freshRegionRouteClient(baseClient), routeGeneration.incrementAndGet())
        regionRouteTransport = fresh
        // Idle connections of the old route are dropped so no later call reuses its path.
        old.client.connectionPool.evictAll()
        return fresh
    }

    /**
     * The tag key is the boxed Long class, the same key recordRegionBlock reads back from
     * response.request.
     */
    internal fun Request.taggedFor(transport: RegionRouteTransport): Request =
        newBuilder().tag(Long::class.javaObjectType, transport.generation).build()

    /** True when the 403 is a region block; only a response of the current route updates the record. */
    internal fun recordRegionBlock(response: Response, responseBody: String): Boolean {
        // A 2xx answer or an unmarked 403 returns false here, so send falls through to its generic
        // error.
        val verdict = classifyRegionAccessProbe(response.code, response.header(REGION_HEADER), responseBody)
        if (verdict != RegionAccessProbeResult.Blocked) return false
        // Null when the request was never tagged, which isCurrentRegionRouteGeneration accepts as
        // current.
        val generation = response.request.tag(Long::class.javaObjectType)
        if (isCurrentRegionRouteGeneration(generation, regionRouteTransport.generation)) {
            _regionBlock.value = parseRegionBlock(responseBody)
        }
        // Still true for a stale route, so callers treat the answer as blocked even though the
        // record is unchanged.
        return true
    }

    // ---- sign-in ----

    suspend fun requestDeviceCode(): DeviceCodeRequestResult = recoverUnlessCancelled({ DeviceCodeRequestResult.Failed(OFFLINE) }) {
        val form = FormBody.Builder().add("client_id", CLIENT_ID).add("device_id", storage.stableDeviceId()).build()
        call(Request.Builder().url(apiUrl("auth", "device", "code")).post(form).build()) { response, body ->
            if (recordRegionBlock(response, body)) {
                DeviceCodeRequestResult.RegionBlocked
            } else {
                // The time is read when the answer arrives, unlike pollToken, which reads it
                // before sending.
                requestDeviceCodeResult(response.code, body, response.message, System.currentTimeMillis())
            }
        }
    }

    /** Authorized saves the session; a dropped poll counts as still pending and is asked again. */
    suspend fun pollToken(deviceCode: String): DeviceTokenPollResult {
        val form = FormBody.Builder()
            .add("grant_type", "urn:ietf:params:oauth:grant-type:device_code")
            .add("device_code", deviceCode)
            .add("client_id", CLIENT_ID)
            .build()
        // Taken before the request, so the stored expiry never lands later than the server
        // intended; an expiresInSeconds of 3600 gives now + 3,600,000 ms.
        val now = System.currentTimeMillis()
        val result = recoverUnlessCancelled({ DeviceTokenPollResult.Pending }) {
            call(Request.Builder().url(apiUrl("auth", "device", "token")).post(form).build()) { response, body ->
                pollTokenResult(response.code, body, response.message, now)
            }
        }
        // Only Authorized touches storage and the flow; Pending, RateLimited, Expired and Failed
        // are returned as they are.
        if (result is DeviceTokenPollResult.Authorized) {
            val session = AuthSession(result.accessToken, result.tokenType, now + result.expiresInSeconds * 1000L, result.account)
            storage.saveSession(session)
            _session.value = session
        }
        return result
    }

    suspend fun validateAccount(): AccountValidationResult {
        // Without a session no request is sent.
        val session = _session.value ?: return AccountValidationResult.Unauthorized
        return recoverUnlessCancelled({ AccountValidationResult.Unavailable }) {
            call(Request.Builder().url(apiUrl("account")).build()) { response, body ->
                validateAccountResponse(session, response, body)
            }
        }
    }

    /** The server is told first (best effort); the local session goes either way. */
    suspend fun logout() {
        // Read once, so the logout request carries the session that was current when logout began.
        val session = _session.value
        if (session != null) {
            val request = Request.Builder().url(apiUrl("auth", "logout")).post(EMPTY_FORM).build().withAulamaApiSession(session)
            // This request goes to logoutRequest instead of send, so send's 401 handling and
            // region recording do not apply to it.
            withContext(Dispatchers.IO) { logoutRequest(regionRouteTransport, request) }
        }
        // Also reached when no session was held.
        clearSession()
    }

    // ---- region ----

    /** useCachedBlock: a block is already known (or the user retries), so probe over a fresh route. */
    suspend fun probeRegionAccess(useCachedBlock: Boolean): RegionAccessProbeResult =
        recoverUnlessCancelled({ RegionAccessProbeResult.Unavailable }) {
            withContext(Dispatchers.IO) {
                // The whole probe, including any route refresh that useCachedBlock calls for, is
                // left to probeRegionAccessResult.
                probeRegionAccessResult(useCachedBlock, Request.Builder().url(apiUrl("region", "probe")).build())
            }
        }

    suspend fun skipRegionRestriction(): RegionAccessProbeResult =
        recoverUnlessCancelled({ RegionAccessProbeResult.Unavailable }) {
            val request = Request.Builder().url(apiUrl("region", "skip")).post(EMPTY_FORM).build()
            // canSkipRegion reduces the response to yes or no, and only a yes clears the recorded
            // block.
            if (call(request, ::canSkipRegion)) {
                _regionBlock.value = null
                RegionAccessProbeResult.Allowed
            } else {
                RegionAccessProbeResult.Blocked
            }
        }

    // ---- content ----

    suspend fun fetchTvHome(): TvHomePayload = gson.fromJson(getText(apiUrl("tv", "home")), TvHomePayload::class.java)

    /**
     * There is no fallback here: any failed answer throws out of send through getText.
     */
    suspend fun fetchPublicSchedule(): UpdateTimeLine = gson.fromJson(getText(apiUrl("schedule")), UpdateTimeLine::class.java)

    suspend fun fetchTvAnimeDetail(animeId: String): TvAnimeDetailPayload =
        gson.fromJson(getText(apiUrl("tv", "anime", animeId)), TvAnimeDetailPayload::class.java)

    /**
     * missingAsNull makes a 404 mean no history for this anime, which is returned as null instead
     * of thrown.
     */
    suspend fun fetchTvHistoryItem(animeId: String): TvHistoryItem? =
        send(apiUrl("tv", "history", animeId), missingAsNull = true)?.let { gson.fromJson(it, TvHistoryItem::class.java) }

    /** Temporary failures are retried per CycaniPlaybackUrlRetryPolicy, over a fresh route from the second try. */
    suspend fun fetchCycaniPlaybackUrl(sectionId: String): CycaniPlaybackUrl? {
        val request = Request.Builder().url(apiUrl("cycani", "sections", sectionId, "play-url")).build()
        var attempt = 0
        while (true) {
            val transport =
                if (CycaniPlaybackUrlRetryPolicy.shouldForceRefresh(attempt)) replaceRegionRouteTransport() else regionRouteTransport
            try {
                // Read inside the loop, so each retry uses the session as it stands at that
                // moment.
                val session = _session.value
                return withContext(Dispatchers.IO) {
                    executeResponseOnIo(transport, request) { response, body -> cycaniPlaybackResponse(session, response, body) }
                }
            } catch (retryable: RetryableCycaniPlaybackUrlException) {
                // A null delay means the policy allows no more tries, so the last retryable
                // failure is rethrown; other exceptions leave the loop at once.
                delay(CycaniPlaybackUrlRetryPolicy.retryDelayAfter(attempt) ?: throw retryable)
                attempt++
            }
        }
    }

    /**
     * This only builds an address locally and needs neither the network nor a session.
     */
    fun cycaniManifestBridgeUrl(sectionId: String): String? = buildCycaniManifestBridgeUrl(apiBase, sectionId)

    suspend fun fetchPlaybackProviders(animeId: String): List<AulamaPlaybackProvider> {
        // animeId goes in the query string, where HttpUrl encodes it.
        val url = apiUrl("playback", "providers").newBuilder().addQueryParameter("animeId", animeId).build()
        val providers = JsonParser.parseString(getText(url)).asJsonObject.get("providers")
        // A missing or JSON-null providers field gives an empty list, because Gson returns null
        // for it.
        return gson.fromJson(providers, Array<AulamaPlaybackProvider>::class.java)?.toList().orEmpty()
    }

    suspend fun syncPlaybackHistory(payload: PlaybackHistoryPayload): Boolean = succeeds(apiUrl("tv", "history"), "POST", payload)

    suspend fun fetchFavorites(): List<FavoritePayload> {
        val favorites = JsonParser.parseString(getText(apiUrl("favorites"))).asJsonObject.get("items")
        return gson.fromJson(favorites, Array<FavoritePayload>::class.java)?.toList().orEmpty()
    }

    suspend fun saveFavorite(payload: FavoritePayload): Boolean = succeeds(apiUrl("favorites", payload.animeId), "PUT", payload)

    /** The server keys favourites by anime id alone; sourceId keeps the call's shape the same as the guest store's. */
    suspend fun removeFavorite(animeId: String, sourceId: String): Boolean =
        succeeds(apiUrl("favorites", animeId).newBuilder().addQueryParameter("sourceId", sourceId).build(), "DELETE", null)

    /** The account's own 1–5 rating; a cached answer saves the call. */
    suspend fun fetchMyRating(animeId: String): Int? {
        // With no session or no email, no rating is looked up.
        val email = _session.value?.account?.email ?: return null
        // A cached value is returned at once, without the range check applied below.
        detailCache?.rating(email, animeId)?.let { return it }
        val body = send(apiUrl("ratings", animeId), missingAsNull = true) ?: return null
        // A missing or JSON-null rating gives null, while a non-numeric one makes asInt throw.
        val rating = JsonParser.parseString(body).asJsonObject.get("rating")?.takeUnless { it.isJsonNull }?.asInt
        // Out-of-range values such as 0 or 7 are dropped and are not cached.
        return rating?.takeIf { it in 1..5 }?.also { putMyRatingInCache(email, animeId, it) }
    }

    suspend fun saveMyRating(payload: AnimeRatingPayload): Boolean {
        val session = _session.value ?: return false
        // Out-of-range input is clamped before sending, so 0 is sent as 1 and 9 as 5.
        val clamped = payload.copy(rating = payload.rating.coerceIn(1, 5))
        // The local copy is written only after the server has accepted the rating.
        return succeeds(apiUrl("ratings", payload.animeId), "PUT", clamped).also { saved ->
            if (saved) saveRating(session, clamped)
        }
    }

    suspend fun refreshCatalogRatings(ids: List<String>) {
        // Duplicates are removed before batching, and every batch of this refresh shares one
        // checked time.
        fetchCatalogRatings(ids.distinct(), System.currentTimeMillis())
    }

    suspend fun syncSearchHistory(mutations: List<QueuedSearchHistoryMutation>): Boolean =
        succeeds(apiUrl("search-history"), "POST", mapOf("mutations" to mutations))

    /**
     * A 404 becomes null through missingAsNull, and the fallback given to recoverUnlessCancelled
     * is also null.
     */
    internal suspend fun authenticatedBody(url: HttpUrl): String? =
        recoverUnlessCancelled({ null }) { send(url, missingAsNull = true) }

    // ---- plumbing ----

    private suspend fun <T> call(request: Request, handler: (Response, String) -> T): T =
        withContext(Dispatchers.IO) { executeResponseOnIo(regionRouteTransport, request, handler) }

    /** The body of a 2xx answer; a 401 ends the session and a marked 403 records the block. */
    private suspend fun send(url: HttpUrl, method: String = "GET", json: Any? = null, missingAsNull: Boolean = false): String? {
        // A null json means no body, which GET and DELETE require; anything else is serialised by
        // Gson as UTF-8 JSON.
        val body: RequestBody? = json?.let { gson.toJson(it).toRequestBody(JSON_TYPE) }
        return call(Request.Builder().url(url).method(method, body).build()) { response, text ->
            when {
                // Case order matters: a 404 is null only when asked for, and a 401 ends the
                // session only while one exists.
                response.isSuccessful -> text
                missingAsNull && response.code == HttpURLConnection.HTTP_NOT_FOUND -> null
                response.code == HttpURLConnection.HTTP_UNAUTHORIZED && _session.value != null -> {
                    clearSession()
                    throw IOException("登入已失效，請重新登入")
                }
                // This check also updates _regionBlock when the 403 is marked and current, before
                // the exception is thrown.
                recordRegionBlock(response, text) ->
                    throw IOException("目前所在地區無法使用此服務")
                else -> throw IOException("伺服器回應錯誤（${response.code}）")
            }
        }
    }

    private suspend fun getText(url: HttpUrl): String = send(url, "GET") ?: throw IOException("伺服器沒有回應內容")

    /**
     * With missingAsNull off, send returns non-null only for a 2xx, so the result is true exactly
     * on success.
     */
    private suspend fun succeeds(url: HttpUrl, method: String, json: Any?): Boolean =
        recoverUnlessCancelled({ false }) { send(url, method, json) != null }

    /**
     * addPathSegment encodes each segment, so an id containing a slash stays one segment;
     * apiUrl("tv", "anime", "42") appends /tv/anime/42 to the base path.
     */
    private fun apiUrl(vararg segments: String): HttpUrl =
        segments.fold(apiBase.toHttpUrl().newBuilder()) { builder, segment -> builder.addPathSegment(segment) }.build()

    private companion object {
        const val API_BASE = "https://anime-service.example/anime/api"
        const val CLIENT_ID = "aulama-tv"
        // isRegionBlockedMarker accepts 1, true, yes or blocked in this header, after trimming and
        // lowercasing.
        const val REGION_HEADER = "X-Aulama-Region-Blocked"
        const val OFFLINE = "無法連線到登入服務，請檢查網路後重試"
        val JSON_TYPE = "application/json; charset=utf-8".toMediaType()
        // One empty form is shared by the POST calls that send no fields.
        val EMPTY_FORM = FormBody.Builder().build()
    }
}

/**
 * The copy gets its own dispatcher and connection pool, so its calls neither queue behind nor
 * reuse connections of the original client.
 */
fun freshRegionRouteClient(client: OkHttpClient): OkHttpClient =
  client.newBuilder()
    .dispatcher(Dispatcher())
    .connectionPool(ConnectionPool())
    .build()

/**
 * A response without a generation is treated as current.
 */
fun isCurrentRegionRouteGeneration(
  responseGeneration: Long?,
  currentGeneration: Long,
): Boolean = responseGeneration == null || responseGeneration == currentGeneration

// Fields are read from the nested "data" object first, falling back to the root object.
fun parseCycaniPlaybackUrlPayload(body: String): CycaniPlaybackUrl? = runCatching {
  // Malformed JSON or a non-object root yields null through runCatching.
  val root = JsonParser.parseString(body).asJsonObject
  // data is used only when it is a JSON object; any other value falls back to the root fields.
  val data = root.get("data")?.takeIf(JsonElement::isJsonObject)?.asJsonObject
  // A JSON object in url makes asString throw, and runCatching then turns the whole parse into
  // null.
  val url = data?.get("url")?.takeUnless(JsonElement::isJsonNull)?.asString
    ?: root.get("url")?.takeUnless(JsonElement::isJsonNull)?.asString
    ?: ""
  // mediaKind is looked up on its own, so url may come from data while mediaKind comes from the
  // root.
  val mediaKind = data?.get("mediaKind")?.takeUnless(JsonElement::isJsonNull)?.asString
    ?: root.get("mediaKind")?.takeUnless(JsonElement::isJsonNull)?.asString
  // A blank url yields null; a missing mediaKind becomes an empty string.
  url.trim().takeUnless { it.isBlank() }?.let { CycaniPlaybackUrl(it, (mediaKind ?: "").trim()) }
}.getOrNull()

fun parseCycaniPlaybackUrl(body: String): String? =
  parseCycaniPlaybackUrlPayload(body)?.url

fun buildCycaniManifestBridgeUrl(apiBase: String, sectionId: String): String? {
  // For example, "123" gives apiBase/cycani/sections/123/manifest.m3u8; non-digit ids or ids over
  // 12 digits give null.
  if (!Regex("\\d{1,12}").matches(sectionId)) return null
  return apiBase.toHttpUrl().newBuilder()
    .addPathSegment("cycani")
    .addPathSegment("sections")
    .addPathSegment(sectionId)
    .addPathSegment("manifest.m3u8")
    .build()
    .toString()
}
