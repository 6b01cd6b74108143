/*
 * Sends a logout request and reports only whether the call failed.
 */
package com.dalvalio.sakura.auth

import com.dalvalio.sakura.extend.executeWithCoroutine
import okhttp3.Request

internal suspend fun AulamaAuthRepository.logoutRequest(
    transport: AulamaAuthRepository.RegionRouteTransport,
    request: Request,
): Result<Unit> =
    runCatching {
        // The response is closed at once without reading it. Unlike executeResponseOnIo, no
        // session is applied here, and any thrown error becomes a failed Result.
        transport.client
            .executeWithCoroutine(request.taggedFor(transport))
            .close()
    }
