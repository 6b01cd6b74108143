// Stand-in for the servers the app calls (Aulama API, pc.cycback.org catalogue, update hosts, posters) on 127.0.0.1, answering from stubs/standin/anime.json; only the tests and the start command run it.
package com.dalvalio.sakura.standin

import com.dalvalio.sakura.BuildConfig
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.time.LocalDate
import java.util.Base64
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * One JDK HTTP server for every redirected host (the app's `withStandInHosts` keeps path, query and
 * headers and names the original host in X-Stand-In-Host). Answers are computed from the request
 * and the data file; what the app uploads is kept so tests can read it through [received].
 */
object StandIn {
    private const val PAGE_SIZE = 4
    private const val CATALOGUE = "https://pc.cycback.org"
    private val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    lateinit var baseUrl: String
        private set

    /** While true, the region probe and every signed-in call answer 403 with X-Aulama-Region-Blocked. */
    @Volatile var regionBlocked = false

    /** While true, a device code counts as approved at once (tests that only need a signed-in app). */
    @Volatile var approveAll = false

    /** While false, the update feed offers the running version only, so no update dialog covers the screens. */
    @Volatile var offerUpdate = false

    /** Requests whose "path?query" contains one of these answer 500 (error and retry paths). */
    val failing: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** "METHOD host path" of every request, in arrival order. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    // Read from the project directory, where Maven runs the tests and the start command.
    private val data: JsonObject by lazy { JsonParser.parseString(File("stubs/standin/anime.json").readText()).asJsonObject }
    private val anime by lazy { data["anime"].asJsonArray.map { it.asJsonObject } }
    private val uploads = ConcurrentHashMap<String, MutableList<JsonObject>>()
    private val devices = ConcurrentHashMap<String, Device>()
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private val history = Collections.synchronizedMap(LinkedHashMap<String, JsonObject>())
    private val favorites = Collections.synchronizedMap(LinkedHashMap<String, JsonObject>())
    private val myRatings = ConcurrentHashMap<String, Int>()

    private class Device(val deviceCode: String, val userCode: String, val expiresAt: Long) {
        @Volatile var approved = false
    }

    private class Reply(val code: Int, val body: ByteArray = ByteArray(0), val type: String = "application/json; charset=utf-8", val headers: Map<String, String> = emptyMap())

    private class Call(val ex: HttpExchange) {
        val method: String = ex.requestMethod
        val path: String = ex.requestURI.rawPath
        val host: String? = ex.requestHeaders.getFirst("X-Stand-In-Host")
        val body: String = ex.requestBody.readBytes().decodeToString()
        val query = StandIn.form(ex.requestURI.rawQuery)
        val token: String? = ex.requestHeaders.getFirst("Authorization")?.substringAfter(' ')
        fun header(name: String): String? = ex.requestHeaders.getFirst(name)

        /** A parameter from the query, a JSON body or a form body. */
        fun param(name: String): String? = query[name]
            ?: runCatching { JsonParser.parseString(body).asJsonObject[name]?.asString }.getOrNull()
            ?: StandIn.form(body)[name]
    }

    /** Starts the server once per JVM on a free loopback port and points the app's clients at it. */
    @Synchronized
    fun start(): String {
        if (server == null) {
            reset()
            val created = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            created.createContext("/") { exchange -> handle(exchange) }
            created.executor = Executors.newCachedThreadPool { task -> Thread(task, "stand-in").apply { isDaemon = true } }
            created.start()
            baseUrl = "http://127.0.0.1:${created.address.port}"
            server = created
        }
        System.setProperty("sakura.standIn", baseUrl)
        return baseUrl
    }

    /** Back to the data file's state: seeded history and favourites; no sign-ins. */
    fun reset() {
        regionBlocked = false
        approveAll = false
        offerUpdate = false
        failing.clear()
        listOf(uploads, devices, history, favorites, myRatings).forEach { it.clear() }
        tokens.clear()
        requests.clear()
        val now = System.currentTimeMillis()
        data["history"].asJsonArray.forEachIndexed { i, seed ->
            val item = seed.asJsonObject.deepCopy()
            val a = find(item["animeId"].asString) ?: return@forEachIndexed
            val index = item["episodeIndex"].asInt
            item.addProperty("sourceId", "cycani")
            item.addProperty("episodeId", episodeId(sectionId(a, 0, index + 1)))
            item.addProperty("episodeName", "第${index + 1}集")
            item.addProperty("updatedAt", now - i * 60_000L)
            history[a.str("id")] = withTitle(item, a)
        }
        data["favorites"].asJsonArray.forEach { id -> find(id.asString)?.let { favorites[it.str("id")] = favorite(it, now) } }
    }

    /** Bodies the app uploaded: "history", "favorites", "rating", "search". */
    fun received(kind: String): List<JsonObject> = uploads[kind].orEmpty().toList()

    /** What the user's phone does after reading the code off the screen. */
    fun approve(userCode: String): Boolean =
        devices.values.firstOrNull { it.userCode.equals(userCode, ignoreCase = true) }?.also { it.approved = true } != null

    /** The user code currently shown, if a sign-in is waiting. */
    fun pendingUserCode(): String? = devices.values.firstOrNull { !it.approved }?.userCode

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val call = Call(ex)
            requests += "${call.method} ${call.host ?: "127.0.0.1"} ${call.path}"
            val target = call.path + "?" + ex.requestURI.query.orEmpty()
            if (failing.any { it in target }) json(500, mapOf("error" to "failing")) else route(call)
        } catch (error: Exception) {
            json(500, mapOf("error" to error.toString()))
        }
        ex.responseHeaders.add("Content-Type", reply.type)
        reply.headers.forEach { (name, value) -> ex.responseHeaders.add(name, value) }
        ex.sendResponseHeaders(reply.code, if (reply.body.isEmpty()) -1L else reply.body.size.toLong())
        ex.responseBody.use { it.write(reply.body) }
    }

    private fun route(c: Call): Reply {
        val p = c.path
        return when {
            p.startsWith("/anime/api/") -> api(c, p.removePrefix("/anime/api"))
            p.startsWith("/video/") -> catalogue(c, p.removePrefix("/video/"))
            p.startsWith("/upload/") -> Reply(200, png(p), "image/png")
            p.endsWith(".json") -> json(200, release(c))
            p.endsWith(".apk") -> Reply(200, apk, "application/vnd.android.package-archive")
            else -> json(404, mapOf("error" to "not_found"))
        }
    }

    // ---- Aulama API -------------------------------------------------------------------------

    private fun api(c: Call, p: String): Reply {
        val seg = p.trim('/').split('/')
        val second = seg.getOrNull(1)
        when {
            p == "/auth/device/code" -> return if (regionBlocked) blocked() else deviceCode(c)
            p == "/auth/device/token" -> return tokenPoll(c)
            p == "/region/probe" -> return if (regionBlocked) blocked() else json(200, mapOf("allowed" to true))
            p == "/region/skip" -> {
                regionBlocked = false
                return json(200, mapOf("can_skip" to true))
            }
            p == "/schedule" -> return json(200, mapOf("current" to today() - 1, "timeline" to (1..7).map { day ->
                mapOf("first" to "週" + "一二三四五六日"[day - 1], "second" to anime.filter { it["weekday"].asInt == day }.map(::animeData))
            }))
            p == "/playback/segments" -> return find(c.query["animeId"])?.let { a ->
                val intro = a["intro"]?.asJsonArray
                json(200, mapOf("introStartMs" to (intro?.get(0)?.asLong ?: -1L), "introEndMs" to (intro?.get(1)?.asLong ?: -1L),
                    "outroStartMs" to (a["outro"]?.asLong ?: -1L)))
            } ?: json(404, mapOf("error" to "not_found"))
            p == "/poster" ->
                return if (c.header("X-Aulama-Image-Cache") == "1") Reply(200, png(c.query["url"].orEmpty()), "image/png") else json(404, mapOf("error" to "not_cached"))
            seg[0] == "cycani" && seg.size == 4 -> {
                if (c.token != null && c.token !in tokens) return json(401, mapOf("error" to "unauthorized"))
                return section(c, seg[2], seg[3])
            }
        }
        if (regionBlocked) return blocked()
        if (c.token?.let { it in tokens } != true) return json(401, mapOf("error" to "unauthorized"))
        val id = seg.getOrNull(2) ?: seg.getOrNull(1)
        return when {
            p == "/account" -> json(200, data["account"])
            p == "/auth/logout" -> Reply(204).also { tokens.remove(c.token.orEmpty()) }
            p == "/tv/home" -> json(200, mapOf("rows" to tvHomeRows()))
            seg[0] == "tv" && second == "anime" -> find(id)?.let { json(200, tvDetail(it)) } ?: json(404, mapOf("error" to "not_found"))
            p == "/tv/history" && c.method == "POST" -> store(c, "history") { body ->
                val a = find(body["animeId"]?.asString) ?: return@store json(400, mapOf("error" to "unknown_anime"))
                history.remove(a.str("id"))
                history[a.str("id")] = withTitle(body.deepCopy(), a)
                json(200, mapOf("ok" to true))
            }
            seg[0] == "tv" && second == "history" -> history[id]?.let { json(200, it) } ?: json(404, mapOf("error" to "not_found"))
            p == "/favorites" -> json(200, mapOf("items" to favorites.values.sortedByDescending { it["addedAtEpochMs"].asLong }))
            seg[0] == "favorites" && c.method == "DELETE" -> json(200, mapOf("ok" to (favorites.remove(second) != null)))
            seg[0] == "favorites" && second != null -> store(c, "favorites") { body ->
                favorites[second] = body.apply { addProperty("animeId", second) }
                json(200, mapOf("ok" to true))
            }
            p == "/catalog-ratings" -> catalogRatings(c.query["ids"].orEmpty())
            seg[0] == "ratings" && c.method == "PUT" -> store(c, "rating") { body ->
                val rating = body["rating"]?.asInt?.takeIf { it in 1..5 } ?: return@store json(400, mapOf("error" to "rating must be 1..5"))
                myRatings[second.orEmpty()] = rating
                json(200, mapOf("rating" to rating))
            }
            seg[0] == "ratings" -> json(200, mapOf("rating" to myRatings[second.orEmpty()]))
            p == "/playback/providers" -> find(c.query["animeId"])?.let { a ->
                json(200, mapOf("providers" to lines(a).map { l ->
                    mapOf("id" to l.str("code"), "available" to !l.down(), "matchedTitle" to a.str("title"), "episodeCount" to l["episodes"].asInt,
                        "lineCount" to 1, "reason" to if (l.down()) "線路維護中" else "")
                }))
            } ?: json(404, mapOf("error" to "not_found"))
            p == "/search-history" && c.method == "POST" -> store(c, "search") { body ->
                if (body["mutations"]?.isJsonArray == true) json(200, mapOf("ok" to true)) else json(400, mapOf("error" to "mutations expected"))
            }
            else -> json(404, mapOf("error" to "not_found"))
        }
    }

    private fun deviceCode(c: Call): Reply {
        val userCode = (1..8).map { "ABCDEFGHJKLMNPQRSTUVWXYZ23456789".random() }.joinToString("")
        val device = Device(UUID.randomUUID().toString(), userCode, System.currentTimeMillis() + 600_000L)
        devices[device.deviceCode] = device
        val verification = "https://${c.host ?: "aulama.org"}/tv"
        return json(200, mapOf("device_code" to device.deviceCode, "user_code" to userCode, "verification_uri" to verification,
            "verification_uri_complete" to "$verification?code=$userCode", "expires_in" to 600, "interval" to 1))
    }

    private fun tokenPoll(c: Call): Reply {
        val device = devices[c.param("device_code").orEmpty()]
        if (device == null || device.expiresAt < System.currentTimeMillis()) return json(400, mapOf("error" to "expired_token"))
        if (!device.approved && !approveAll) return json(400, mapOf("error" to "authorization_pending"))
        devices.remove(device.deviceCode)
        val token = "tok-" + UUID.randomUUID()
        tokens += token
        return json(200, mapOf("access_token" to token, "token_type" to "Bearer", "expires_in" to 2_592_000, "account" to data["account"]))
    }

    private fun blocked() = json(403, mapOf("blocked" to true, "country" to "ZZ", "message" to "此地區暫不提供服務", "can_skip" to true),
        mapOf("X-Aulama-Region-Blocked" to "1"))

    private fun tvHomeRows(): List<Map<String, Any>> {
        val watching = history.values.reversed().mapNotNull { item -> find(item["animeId"].asString)?.let { animeDataWith(it, item.str("episodeName")) } }
        val rows = data["rows"].asJsonArray.map { row ->
            mapOf("title" to row.asJsonObject.str("title"), "items" to row.asJsonObject["ids"].asJsonArray.mapNotNull { find(it.asString) }.map(::animeData))
        }
        return if (watching.isEmpty()) rows else listOf(mapOf("title" to "繼續觀看", "items" to watching)) + rows
    }

    private fun tvDetail(a: JsonObject): Map<String, Any> {
        val lines = lines(a)
        val longest = lines.maxOf { it["episodes"].asInt }
        val finished = a.str("year") < anime.maxOf { it.str("year") }
        return mapOf(
            "catalogItem" to animeData(a),
            "episodeLabels" to (1..longest).map { "第${it}集" },
            "cycaniPlayLists" to lines.mapIndexed { i, l ->
                mapOf("sourceCode" to l.str("code"), "name" to l.str("name"), "episodes" to (1..l["episodes"].asInt).map { e ->
                    mapOf("sectionId" to sectionId(a, i, e), "label" to "第${e}集")
                })
            },
            "providerEpisodeCounts" to lines.associate { it.str("code") to it["episodes"].asInt },
            "infoList" to listOf(a.str("year"), a.str("class"), typeName(a), remarks(a)),
            "related" to related(a).map(::animeData),
            "recommendations" to anime.filter { it != a && it.str("type_id") == a.str("type_id") && it !in related(a) }.map(::animeData),
            "personalizedRecommendations" to false,
            "completion" to mapOf("finished" to finished, "totalEpisodes" to longest,
                "label" to if (finished) "已完結，共${longest}集" else "連載中，${remarks(a)}"),
        )
    }

    private fun catalogRatings(ids: String): Reply {
        val list = ids.split(',').filter { it.isNotBlank() }
        if (list.size > 32) return json(400, mapOf("error" to "at most 32 ids"))
        return json(200, mapOf("ratings" to list.mapNotNull(::find).associate { a ->
            a.str("id") to mapOf("bangumiRating" to a["bangumi"].asDouble, "anilistRating" to a["anilist"].asDouble)
        }))
    }

    /** play-url, manifest.m3u8 and its .aac segments of one Cycani section. */
    private fun section(c: Call, id: String, file: String): Reply {
        val a = find(id.dropLast(3)) ?: return json(404, mapOf("error" to "unknown_section"))
        val line = lines(a).getOrNull(id[id.length - 3] - '0') ?: return json(404, mapOf("error" to "unknown_section"))
        if ((id.takeLast(2).toIntOrNull() ?: 0) !in 1..line["episodes"].asInt) return json(404, mapOf("error" to "unknown_section"))
        if (line.down()) return json(503, mapOf("error" to "line_down"))
        return when {
            file == "play-url" -> json(200, mapOf("data" to mapOf("url" to manifestUrl(c, id), "mediaKind" to "hls")))
            file == "manifest.m3u8" -> Reply(200, ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n" +
                "#EXTINF:2.0,\nseg0.aac\n#EXTINF:2.0,\nseg1.aac\n#EXT-X-ENDLIST\n").toByteArray(), "application/vnd.apple.mpegurl")
            file.startsWith("seg") -> Reply(200, silentAdts, "audio/aac")
            else -> json(404, mapOf("error" to "not_found"))
        }
    }

    private fun manifestUrl(c: Call, sectionId: String): String =
        (c.host?.let { "https://$it" } ?: baseUrl) + "/anime/api/cycani/sections/$sectionId/manifest.m3u8"

    // ---- Catalogue (pc.cycback.org) ------------------------------------------------------------

    private fun catalogue(c: Call, p: String): Reply {
        val page = c.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val answer: Any? = when (p) {
            "home" -> data["rows"].asJsonArray.map { row ->
                mapOf("name" to row.asJsonObject.str("title"), "list" to row.asJsonObject["ids"].asJsonArray.mapNotNull { find(it.asString) }.map(::item))
            }
            "nav" -> data["types"]
            "list" -> paged(page, anime.filter { a ->
                c.query["type_id"].isNullOrEmpty() || a.str("type_id") == c.query["type_id"]
            }.filter { a -> c.query["class"].isNullOrEmpty() || c.query["class"] in a.str("class").split(',') }
                .filter { a -> c.query["year"].isNullOrEmpty() || a.str("year") == c.query["year"] })
            "search" -> c.query["wd"].orEmpty().trim().let { wd ->
                paged(page, anime.filter { wd.isNotEmpty() && (it.str("title").contains(wd, true) || it.str("class").contains(wd, true)) })
            }
            "week" -> (1..7).map { day -> mapOf("week" to day, "list" to anime.filter { it["weekday"].asInt == day }.map(::item)) }
            "detail" -> find(c.query["vod_id"])?.let { a ->
                item(a) + mapOf("vod_content" to a.str("blurb"), "vod_play_from" to lines(a).joinToString("$$$") { it.str("name") },
                    "vod_play_url" to lines(a).mapIndexed { i, l ->
                        (1..l["episodes"].asInt).joinToString("#") { e -> "第${e}集$" + sectionId(a, i, e) }
                    }.joinToString("$$$"))
            }
            "prefer" -> find(c.query["vod_id"])?.let { a -> related(a).map(::item) }
            else -> null
        }
        return if (answer == null) json(404, mapOf("code" to 404, "msg" to "not found", "data" to null))
        else json(200, mapOf("code" to 200, "msg" to "ok", "data" to answer))
    }

    private fun paged(page: Int, list: List<JsonObject>) = mapOf(
        "page" to page,
        "pagecount" to maxOf(1, (list.size + PAGE_SIZE - 1) / PAGE_SIZE),
        "list" to list.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map(::item),
    )

    private fun item(a: JsonObject) = mapOf(
        "vod_id" to a.str("id").toInt(), "vod_name" to a.str("title"), "vod_pic" to poster(a), "vod_remarks" to remarks(a),
        "vod_blurb" to a.str("blurb"), "vod_class" to a.str("class"), "vod_year" to a.str("year"),
        "vod_score" to "%.1f".format(a["bangumi"].asDouble), "type_id" to a.str("type_id"),
    )

    // ---- Update hosts ----------------------------------------------------------------------------

    private val apk: ByteArray by lazy {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            zip.putNextEntry(ZipEntry("release.txt").apply { time = 0L })
            zip.write("Sakura TV ${data["release"].asJsonObject.str("versionName")}\n".toByteArray())
        }
        out.toByteArray()
    }

    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    private fun release(c: Call): Map<String, Any> {
        val r = data["release"].asJsonObject
        return mapOf("versionCode" to if (offerUpdate) r["versionCode"].asInt else BuildConfig.VERSION_CODE, "versionName" to r.str("versionName"), "notes" to r.str("notes"),
            "apkUrl" to "https://${c.host ?: "update-host.example"}/sakura-tv/sakura-tv-${r.str("versionName")}.apk",
            "sha256" to sha256(apk), "size" to apk.size)
    }

    // ---- Media ------------------------------------------------------------------------------------

    /** Two seconds of mono 44.1 kHz AAC silence in ADTS frames: a segment media3 can parse. */
    private val silentAdts: ByteArray by lazy {
        val frame = byteArrayOf(0x21, 0x00, 0x49, 0x90.toByte(), 0x02, 0x19, 0x00, 0x23, 0x80.toByte())
        val length = 7 + frame.size
        val header = byteArrayOf(0xFF.toByte(), 0xF1.toByte(), 0x50, (0x40 or (length shr 11)).toByte(),
            ((length shr 3) and 0xFF).toByte(), (((length and 7) shl 5) or 0x1F).toByte(), 0xFC.toByte())
        ByteArrayOutputStream().apply { repeat(86) { write(header); write(frame) } }.toByteArray()
    }

    /** A small poster whose colour follows the URL, so different anime look different. */
    private fun png(seed: String): ByteArray {
        val width = 60
        val height = 84
        val hash = seed.substringAfterLast('/').hashCode()
        val raw = ByteArrayOutputStream()
        repeat(height) { y ->
            raw.write(0)
            repeat(width) { raw.write((hash shr 16 and 0x7F) + y); raw.write((hash shr 8 and 0x7F) + y / 2); raw.write((hash and 0x7F) + 64) }
        }
        val out = ByteArrayOutputStream()
        val stream = DataOutputStream(out)
        stream.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, body: ByteArray) {
            stream.writeInt(body.size)
            val crc = CRC32().apply { update(type.toByteArray()); update(body) }
            stream.write(type.toByteArray()); stream.write(body); stream.writeInt(crc.value.toInt())
        }
        chunk("IHDR", ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(width); writeInt(height); write(byteArrayOf(8, 2, 0, 0, 0)) } }.toByteArray())
        chunk("IDAT", ByteArrayOutputStream().also { DeflaterOutputStream(it, Deflater(9)).use { z -> z.write(raw.toByteArray()) } }.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    // ---- Data helpers -----------------------------------------------------------------------------

    private fun find(id: String?): JsonObject? = anime.firstOrNull { it.str("id") == id }
    private fun JsonObject.str(name: String): String = get(name)?.takeUnless(JsonElement::isJsonNull)?.asString.orEmpty()
    private fun JsonObject.down(): Boolean = get("down")?.asBoolean == true
    private fun lines(a: JsonObject) = a["lines"].asJsonArray.map { it.asJsonObject }
    private fun related(a: JsonObject) = a["related"].asJsonArray.mapNotNull { find(it.asString) }
    private fun poster(a: JsonObject) = "$CATALOGUE/upload/vod/${a.str("id")}.png"
    private fun remarks(a: JsonObject) = "更新至第${lines(a).maxOf { it["episodes"].asInt }}集"
    private fun typeName(a: JsonObject) = data["types"].asJsonArray.map { it.asJsonObject }.firstOrNull { it.str("type_id") == a.str("type_id") }?.str("type_name").orEmpty()
    private fun today() = LocalDate.now().dayOfWeek.value
    private fun sectionId(a: JsonObject, line: Int, episode: Int) = a.str("id") + line + "%02d".format(episode)

    /** The app's id for a Cycani section episode (H4's cycaniSectionEpisodeId: "cycapi:" + base64 of {"s": id}). */
    private fun episodeId(sectionId: String) = "cycapi:" + Base64.getEncoder().encodeToString("{\"s\":\"$sectionId\"}".toByteArray())

    private fun animeData(a: JsonObject) = animeDataWith(a, remarks(a))

    private fun animeDataWith(a: JsonObject, currentEpisode: String) = mapOf(
        "id" to a.str("id"), "url" to "$CATALOGUE/video/detail?vod_id=${a.str("id")}", "title" to a.str("title"),
        "currentEpisode" to currentEpisode, "imageUrl" to poster(a), "description" to a.str("blurb"), "tags" to a.str("class"),
        "sourceId" to "cycani", "year" to a.str("year"), "newEpisodeBadge" to if (a["weekday"].asInt == today()) "今日更新" else "",
        "favoriteAddedAtEpochMs" to 0L, "rating" to "%.1f".format(a["bangumi"].asDouble),
    )

    private fun withTitle(item: JsonObject, a: JsonObject) = item.apply {
        if (!has("animeName")) addProperty("animeName", a.str("title"))
        if (!has("coverUrl")) addProperty("coverUrl", poster(a))
    }

    private fun favorite(a: JsonObject, at: Long) = JsonParser.parseString(gson.toJson(mapOf(
        "animeId" to a.str("id"), "sourceId" to "cycani", "title" to a.str("title"), "imageUrl" to poster(a),
        "url" to "$CATALOGUE/video/detail?vod_id=${a.str("id")}", "addedAtEpochMs" to at,
    ))).asJsonObject

    /** Keeps an uploaded JSON object for the tests, then lets [then] answer; a body that is not an object is a 400. */
    private fun store(c: Call, kind: String, then: (JsonObject) -> Reply): Reply {
        val body = runCatching { JsonParser.parseString(c.body).asJsonObject }.getOrNull() ?: return json(400, mapOf("error" to "json object expected"))
        uploads.getOrPut(kind) { Collections.synchronizedList(mutableListOf()) } += body
        return then(body)
    }

    private fun json(code: Int, value: Any?, headers: Map<String, String> = emptyMap()) = Reply(code, gson.toJson(value).toByteArray(), headers = headers)

    private fun form(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }
}
