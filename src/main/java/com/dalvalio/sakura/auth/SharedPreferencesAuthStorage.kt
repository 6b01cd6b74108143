package com.dalvalio.sakura.auth

import android.content.Context
import com.google.gson.Gson
import java.util.UUID

/** Keeps the signed-in session (sealed by SessionCipher) and this TV's device id. */
class SharedPreferencesAuthStorage(context: Context) : AulamaAuthStorage {
    private val prefs = context.getSharedPreferences("aulama_auth", Context.MODE_PRIVATE)
    private val gson = Gson()

    override fun loadSession(): AuthSession? {
        val stored = prefs.getString(KEY_SESSION, null) ?: return null
        // A session that cannot be opened or read is dropped, so the user simply signs in again.
        return runCatching { gson.fromJson(SessionCipher.open(stored), AuthSession::class.java) }
            .getOrNull()
            ?.takeIf { it.accessToken.isNotBlank() }
    }

    override fun saveSession(session: AuthSession) {
        prefs.edit().putString(KEY_SESSION, SessionCipher.seal(gson.toJson(session))).apply()
    }

    override fun clearSession() {
        prefs.edit().remove(KEY_SESSION).apply()
    }

    @Synchronized
    override fun stableDeviceId(): String =
        prefs.getString(KEY_DEVICE, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_DEVICE, it).apply()
        }

    private companion object {
        const val KEY_SESSION = "session"
        const val KEY_DEVICE = "device_id"
    }
}
