/*
 * Probes region access over either the current transport or a newly replaced one, classifies the
 * reply and updates the shared region-block state.
 */
package com.dalvalio.sakura.auth

import com.dalvalio.sakura.extend.executeWithCoroutine
import okhttp3.Request

internal suspend fun AulamaAuthRepository.probeRegionAccessResult(
    forceFreshConnection: Boolean,
    request: Request,
): RegionAccessProbeResult {
    // When a fresh connection is forced, the transport is replaced first, so the probe does not
    // reuse the old route.
    val transport = if (forceFreshConnection) replaceRegionRouteTransport() else regionRouteTransport
    return transport.client
            .executeWithCoroutine(request.taggedFor(transport))
            .use { response ->
                val responseBody = response.body?.string().orEmpty()
                // The classification uses the status code, the X-Aulama-Region-Blocked header and
                // the body text; a missing body counts as empty.
                val probeResult =
                    classifyRegionAccessProbe(
                        response.code,
                        response.header("X-Aulama-Region-Blocked"),
                        responseBody,
                    )
                // The block details are recorded only for a Blocked result, while the response is
                // still open.
                if (probeResult == RegionAccessProbeResult.Blocked) {
                    recordRegionBlock(response, responseBody)
                }
                // _regionBlock is recomputed from its previous value and this probe's result, so a
                // later read sees the outcome.
                _regionBlock.value = regionBlockAfterProbe(_regionBlock.value, probeResult)
                probeResult
            }
}
