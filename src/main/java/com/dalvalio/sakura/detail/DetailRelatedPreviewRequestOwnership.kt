/*
 * Generation counter: each request takes a new number, only the latest number owns, and invalidate
 * disowns every outstanding request.
 */
package com.dalvalio.sakura.detail

internal class DetailRelatedPreviewRequestOwnership {
    private var generation = 0L

    fun startRequest(): Long {
        generation += 1L
        return generation
    }

    fun invalidate() {
        generation += 1L
    }

    fun owns(requestGeneration: Long): Boolean {
        return requestGeneration == generation
    }
}
