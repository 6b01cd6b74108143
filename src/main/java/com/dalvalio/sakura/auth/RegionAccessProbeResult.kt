package com.dalvalio.sakura.auth

/** Unavailable means the probe could not tell (network or server error); the block stays as is. */
enum class RegionAccessProbeResult {
    Allowed,
    Blocked,
    Unavailable,
}
