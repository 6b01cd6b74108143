package com.dalvalio.sakura.auth

/** The signed-in home rows; defaults give Gson a no-argument constructor. */
data class TvHomePayload(
    val rows: List<TvHomeRow> = emptyList(),
)
