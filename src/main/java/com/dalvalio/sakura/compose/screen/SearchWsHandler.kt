package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState
import com.dalvalio.sakura.http.WebsocketOperation
import com.dalvalio.sakura.http.WsMessageHandler

/**
 * The search screen's listener for the phone page: what the phone types fills the field, and its
 * submit searches that text.
 */
internal class SearchWsHandler(
    private val onSearch: (String) -> Unit,
    private val inputKeyword: MutableState<String>,
) : WsMessageHandler {
    override fun onMessage(operation: WebsocketOperation, content: String) {
        inputKeywordHandler(operation, content, onSearch, inputKeyword)
    }
}
