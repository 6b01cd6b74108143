/*
 * Holds a pattern matching exactly 64 hex digits in either case, and the production host
 * allow-lists.
 */
package com.dalvalio.sakura.update

val SHA256_PATTERN = Regex("^[0-9a-fA-F]{64}$")

val PRODUCTION_TV_UPDATE_URL_POLICY = TvUpdateUrlPolicy(
    setOf("update-host.example", "api.github.com"),
    setOf("update-host.example", "github.com"),
)
