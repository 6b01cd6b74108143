/*
 * Applies a websocket message to the search field: INPUT stores content as the keyword, while
 * SUBMIT ignores content and searches with the stored keyword.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState

import com.dalvalio.sakura.http.WebsocketOperation

fun inputKeywordHandler(
    operation: WebsocketOperation,
    content: String,
    onSearch: (String) -> Unit,
    inputKeyword: MutableState<String>
) {
    when(operation) {
        WebsocketOperation.INPUT -> inputKeyword.value = content
        WebsocketOperation.SUBMIT -> onSearch(inputKeyword.value)
    }
}
