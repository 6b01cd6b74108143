package com.dalvalio.sakura.auth

/**
 * Allowed lifts the block; Blocked keeps the recorded details (or a bare block when none were
 * recorded); an inconclusive probe changes nothing.
 */
fun regionBlockAfterProbe(current: RegionBlock?, result: RegionAccessProbeResult): RegionBlock? =
    when (result) {
        RegionAccessProbeResult.Allowed -> null
        RegionAccessProbeResult.Blocked -> current ?: RegionBlock(message = "", canSkip = false, country = "")
        RegionAccessProbeResult.Unavailable -> current
    }
