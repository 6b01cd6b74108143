/*
 * Holds one playback provider's availability, matched title, episode and line counts, and reason.
 */
package com.dalvalio.sakura.auth

data class AulamaPlaybackProvider(
  val id: String,
  val available: Boolean,
  val matchedTitle: String,
  val episodeCount: Int,
  val lineCount: Int,
  val reason: String,
)
