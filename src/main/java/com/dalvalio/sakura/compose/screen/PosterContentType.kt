/*
 * Gives every poster cell one content type, so the grid can reuse their compositions.
 */
package com.dalvalio.sakura.compose.screen

internal object PosterContentType : (Int) -> Any {
    override fun invoke(index: Int): Any = "discover-poster"
}
