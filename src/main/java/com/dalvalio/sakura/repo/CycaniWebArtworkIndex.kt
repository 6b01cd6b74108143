/*
 * Holds the two string-to-string maps byTitleYear and byTitle as one immutable value.
 */
package com.dalvalio.sakura.repo

data class CycaniWebArtworkIndex(
    val byTitleYear: Map<String, String>,
    val byTitle: Map<String, String>
)
