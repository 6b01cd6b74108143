/*
 * Fetches ratings for anime ids in concurrent batches and stores them in rating preferences. Each
 * batch makes one authenticated request. For each id, the first positive rating from
 * bangumiRating, then anilistRating, is saved to one decimal with a checked timestamp. A failed
 * batch is skipped; cancellation still propagates.
 */
package com.dalvalio.sakura.auth

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import okhttp3.HttpUrl.Companion.toHttpUrl

internal suspend fun AulamaAuthRepository.fetchCatalogRatings(
  ids: List<String>,
  checkedAtMillis: Long,
) = coroutineScope {
  // For example, 70 ids split into batches of 32, 32 and 6. These are fetched concurrently, and
  // the scope waits for all of them.
  ids.chunked(32).map { batch ->
    async {
      try {
        val url = "https://anime-service.example/anime/api/catalog-ratings".toHttpUrl().newBuilder()
          .addQueryParameter("ids", batch.joinToString(","))
          .build()
        val body = authenticatedBody(url) ?: return@async
        val ratings = JsonParser.parseString(body).asJsonObject.getAsJsonObject("ratings") ?: return@async
        val edit = ratingPreferences.edit()
        batch.forEach { id ->
          val entry = ratings.getAsJsonObject(id) ?: return@forEach
          listOf("bangumiRating", "anilistRating").firstNotNullOfOrNull { field ->
            entry.get(field)?.takeIf(JsonElement::isJsonPrimitive)?.asString?.toDoubleOrNull()
              ?.takeIf { it in 0.0..10.0 && it > 0.0 }
          }?.let { value ->
            edit.putString(id, "%.1f".format(Locale.ROOT, value))
            edit.putLong("$id:checked", checkedAtMillis)
          }
        }
        // Writes from a batch are committed only once the whole response has been read.
        edit.apply()
      } catch (cause: CancellationException) {
        // Rethrown so that cancelling the scope is not swallowed by the broad catch below.
        throw cause
      } catch (ignored: Exception) {
        // Rating enrichment is optional; failures are ignored.
      }
    }
  }.awaitAll()
}
