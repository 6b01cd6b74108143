package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.dalvalio.sakura.http.WebServerContext

/**
 * Listens to the phone page while the search screen is shown; leaving it unregisters, so a
 * phone left open cannot search from another screen.
 */
internal class SearchWsEffect(
    private val onSearch: (String) -> Unit,
    private val inputKeyword: MutableState<String>,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val handler = SearchWsHandler(onSearch, inputKeyword)
        WebServerContext.registerMessageHandler(handler)
        return WsHandlerDisposable(handler)
    }
}
