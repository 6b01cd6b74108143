package com.dalvalio.sakura.auth

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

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
  val data = root.get("data")?.takeIf(JsonElement::isJsonObject)?.asJsonObject
  val url = data?.get("url")?.takeUnless(JsonElement::isJsonNull)?.asString
    ?: root.get("url")?.takeUnless(JsonElement::isJsonNull)?.asString
    ?: ""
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
