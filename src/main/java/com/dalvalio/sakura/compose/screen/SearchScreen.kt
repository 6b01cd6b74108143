/*
 * Search page built from a 420 dp left column and a history panel that takes the remaining width.
 * The keyword lives in vm.inputKeyword, which is shared by the text field, the buttons, voice
 * input and the phone websocket handler. Every path hands that text to onSearch. A
 * DisposableEffect keeps the phone handler registered for as long as the screen stays composed,
 * and a LaunchedEffect runs periodic history refreshes.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.CustomTextField
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.search.SearchViewModel

/**
 * Search page: the keyword field with search and voice buttons, the phone QR code below, and the
 * history grid on the right. Every entry ends in [onSearch].
 */
@Composable
fun SearchScreen(vm: SearchViewModel, onSearch: (String) -> Unit) {
    val historyItems = vm.history.collectAsLazyPagingItems()
    val firstHistoryRequester = remember { FocusRequester() }
    // A recognised phrase goes to VoiceKeywordAction, which gets both the keyword state and
    // onSearch.
    val speech = rememberSpeechInput(
        prompt = localizedText(stringResource(R.string.speak_search_keyword)),
        unavailableMessage = localizedText("此裝置不支援語音輸入"),
        onText = VoiceKeywordAction(vm.inputKeyword, onSearch),
    )
    // Keyed on vm: the handler is registered when the screen enters and disposed through
    // WsHandlerDisposable when it leaves or vm changes.
    DisposableEffect(vm, effect = SearchWsEffect(onSearch, vm.inputKeyword))
    // refreshHistoryPeriodically runs in this effect's coroutine, so it is cancelled when the
    // screen leaves composition.
    LaunchedEffect(vm) { refreshHistoryPeriodically(vm) }

    Row(Modifier.fillMaxSize(), horizontalArrangement = Arrangement.spacedBy(32.dp)) {
        Column(Modifier.width(420.dp).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // downFocusRequester is null while history is empty, so pressing down from the
                // field has no grid entry to jump to.
                CustomTextField(
                    modifier = Modifier.weight(1f),
                    value = vm.inputKeyword.value,
                    onValueChange = { vm.inputKeyword.value = it },
                    onSubmit = { onSearch(vm.inputKeyword.value) },
                    downFocusRequester = firstHistoryRequester.takeIf { historyItems.itemCount > 0 },
                    placeholder = { Text(localizedText(stringResource(R.string.input_search_keyword))) },
                )
                // The keyword is read when the button is clicked, so it searches whatever the
                // field holds at that moment.
                SearchCircleButton(
                    Icons.Rounded.Search,
                    localizedText(stringResource(R.string.button_search)),
                    { onSearch(vm.inputKeyword.value) },
                )
                // The speech object is passed directly as the button's onClick.
                SearchCircleButton(Icons.Rounded.Mic, localizedText(stringResource(R.string.speak_search_keyword)), speech)
            }
            val speechState = speech.state.value
            // An error takes precedence over the listening tip; an empty result hides the tip row
            // entirely.
            val speechTip = speechState.error ?: if (speechState.isSpeaking) localizedText("正在聆聽…") else ""
            if (speechTip.isNotEmpty()) {
                Text(speechTip, color = AulamaTvColors.textSecondary, style = MaterialTheme.typography.bodySmall)
            }
            // The weighted spacer pushes the QR code to the bottom of the column.
            Spacer(Modifier.weight(1f))
            PhoneInputQrCode()
        }
        // onSearch doubles as the keyword-click callback, so picking a history entry searches it
        // directly.
        SearchHistoryPanel(vm, historyItems, firstHistoryRequester, Modifier.weight(1f), onSearch)
    }
}
