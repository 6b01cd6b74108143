/*
 * Computes how long the brand screen must stay visible to meet its minimum time.
 */
package com.dalvalio.sakura.auth

object AuthEntryPolicy {
  const val MIN_BRAND_DISPLAY_MS: Long = 1_100L

  fun remainingBrandDisplayMs(startedAtMs: Long, nowMs: Long): Long {
    val visibleMs = (nowMs - startedAtMs).coerceAtLeast(0L)
    // Example: started 1000, now 1400, visible 400, so 700 ms remain; a negative elapsed time
    // counts as zero.
    return (MIN_BRAND_DISPLAY_MS - visibleMs).coerceAtLeast(0L)
  }
}
