package com.dalvalio.sakura.http

import com.dalvalio.sakura.player.NavigateToPlayerArg
import com.google.gson.Gson
import fi.iki.elonen.NanoHTTPD

/**
 * Reads a play request body (NavigateToPlayerArg as JSON). Gson leaves absent fields null, so a
 * request without an anime or episodes is refused here instead of crashing the player.
 */
@Suppress("SENSELESS_COMPARISON")
internal fun parsePlayRequest(session: NanoHTTPD.IHTTPSession): NavigateToPlayerArg? = runCatching {
    val files = HashMap<String, String>()
    // NanoHTTPD reads a body whose type names no charset as US-ASCII, but JSON is UTF-8.
    session.headers["content-type"]?.takeUnless { it.contains("charset", true) }?.let { session.headers["content-type"] = "$it; charset=UTF-8" }
    session.parseBody(files)
    val arg = Gson().fromJson(files["postData"], NavigateToPlayerArg::class.java)
    arg.takeIf { it.animeId != null && it.episodeList != null && it.playLists != null && it.episodeIndex in it.episodeList.indices }
}.getOrNull()
