package com.dalvalio.sakura.auth

/**
 * ADD records a searched keyword (newest time wins), DELETE removes one keyword, CLEAR removes
 * every keyword of the account up to its time. The names are what the account API receives.
 */
enum class SearchHistoryMutationType {
    ADD,
    DELETE,
    CLEAR,
}
