/*
 * Holds one title's detail fields, with actors and directors as lists and its play lists nested.
 */
package com.dalvalio.sakura.repo

data class CycaniWebDetail(
    val id: String,
    val title: String,
    val description: String,
    val imageUrl: String,
    val year: String,
    val state: String,
    val area: String,
    val actor: List<String>,
    val director: List<String>,
    val writer: String,
    val playLists: List<CycaniWebPlayList>
)
