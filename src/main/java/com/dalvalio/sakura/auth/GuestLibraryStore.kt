package com.dalvalio.sakura.auth

import android.content.Context
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * What a guest keeps on this TV: the choice to browse as guest (so the next start skips the login
 * screen) and the guest's favourites, newest first.
 */
class GuestLibraryStore(context: Context) {
    private val prefs = context.getSharedPreferences("guest_library", Context.MODE_PRIVATE)
    private val gson = Gson()
    private val _favorites = MutableStateFlow(loadFavorites())
    private val _guestChosen = MutableStateFlow(prefs.getBoolean(KEY_GUEST, false))

    val favorites: StateFlow<List<FavoritePayload>> = _favorites.asStateFlow()
    val guestChosen: StateFlow<Boolean> = _guestChosen.asStateFlow()

    fun setGuestChosen(chosen: Boolean) {
        prefs.edit().putBoolean(KEY_GUEST, chosen).apply()
        _guestChosen.value = chosen
    }

    @Synchronized
    fun addFavorite(payload: FavoritePayload) {
        val stamped = payload.takeIf { it.addedAtEpochMs > 0 } ?: payload.copy(addedAtEpochMs = System.currentTimeMillis())
        saveFavorites(listOf(stamped) + _favorites.value.filterNot { it.sameAnime(payload.animeId, payload.sourceId) })
    }

    @Synchronized
    fun removeFavorite(animeId: String, sourceId: String) {
        saveFavorites(_favorites.value.filterNot { it.sameAnime(animeId, sourceId) })
    }

    fun isFavorite(animeId: String, sourceId: String): Boolean =
        _favorites.value.any { it.sameAnime(animeId, sourceId) }

    private fun FavoritePayload.sameAnime(animeId: String, sourceId: String) =
        this.animeId == animeId && this.sourceId == sourceId

    private fun loadFavorites(): List<FavoritePayload> = runCatching {
        gson.fromJson(prefs.getString(KEY_FAVORITES, null), Array<FavoritePayload>::class.java)?.toList()
    }.getOrNull().orEmpty()

    private fun saveFavorites(favorites: List<FavoritePayload>) {
        prefs.edit().putString(KEY_FAVORITES, gson.toJson(favorites)).apply()
        _favorites.value = favorites
    }

    private companion object {
        const val KEY_GUEST = "guest_chosen"
        const val KEY_FAVORITES = "favorites"
    }
}
