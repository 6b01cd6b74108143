/*
 * Carries an id, title and year, compared by value as a data class.
 */
package com.dalvalio.sakura.repo

data class CycaniWebMatch(
    val id: String,
    val title: String,
    val year: String
)
