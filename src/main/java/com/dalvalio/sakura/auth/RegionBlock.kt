package com.dalvalio.sakura.auth

/**
 * Details of a region block as the server reported them; canSkip lets the user continue anyway.
 */
data class RegionBlock(
    val message: String,
    val canSkip: Boolean,
    val country: String,
)
