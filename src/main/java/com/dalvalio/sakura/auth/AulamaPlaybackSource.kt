/*
 * Holds one playback source URL together with its provider and source line.
 */
package com.dalvalio.sakura.auth

data class AulamaPlaybackSource(
  val provider: String,
  val url: String,
  val sourceLine: String,
)
