/*
 * Immutable pair of a section id and a label, compared by value.
 */
package com.dalvalio.sakura.auth

data class TvCycaniEpisode(
    val sectionId: String,
    val label: String,
)
