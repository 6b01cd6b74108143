/*
 * Contract for persisting the auth session and supplying a stable device identifier.
 */
package com.dalvalio.sakura.auth

interface AulamaAuthStorage {
  fun loadSession(): AuthSession?

  fun saveSession(session: AuthSession)

  fun clearSession()

  fun stableDeviceId(): String
}
