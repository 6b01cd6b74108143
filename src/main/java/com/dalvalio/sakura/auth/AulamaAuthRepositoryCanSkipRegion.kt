/*
 * Returns true only for a successful response whose JSON body has can_skip set to true.
 */
package com.dalvalio.sakura.auth

import com.google.gson.JsonParser
import okhttp3.Response

/**
 * The && short-circuits, so the body of a failed response is never parsed; a missing can_skip
 * field gives false.
 */
internal fun canSkipRegion(
    response: Response,
    body: String,
): Boolean =
    response.isSuccessful &&
        JsonParser
            .parseString(body)
            .asJsonObject
            .get("can_skip")
            ?.asBoolean == true
