package com.dalvalio.sakura.auth

import java.net.HttpURLConnection

/**
 * A 403 counts as a region block only when the server marks it (header or error code), so an
 * ordinary forbidden answer is not mistaken for one.
 */
fun classifyRegionAccessProbe(
    statusCode: Int,
    regionBlockedHeader: String?,
    body: String,
): RegionAccessProbeResult =
    when {
        statusCode in 200..299 -> RegionAccessProbeResult.Allowed
        statusCode == HttpURLConnection.HTTP_FORBIDDEN &&
            (isRegionBlockedMarker(regionBlockedHeader) || body.contains("region_blocked")) ->
            RegionAccessProbeResult.Blocked
        else -> RegionAccessProbeResult.Unavailable
    }

internal fun isRegionBlockedMarker(header: String?): Boolean =
    header != null && header.trim().lowercase() in setOf("1", "true", "yes", "blocked")
