/*
 * Click handler that resets the focused episode index to 0 and flips reverseEpisodes. After a 90
 * ms delay, it then asks the order requester for focus.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DetailContentResetAndFocus(
    private val scope: CoroutineScope,
    private val focusedEpisodeIndex: MutableState<Int>,
    private val reverseEpisodes: MutableState<Boolean>,
    private val focusRequesters: DetailPageRowFocusRequesters,
) : () -> Unit {
    override fun invoke() {
        focusedEpisodeIndex.value = 0
        reverseEpisodes.value = !reverseEpisodes.value
        scope.launch {
            delay(90)
            // Any exception from the focus request is caught and dropped, so the coroutine ends
            // quietly.
            runCatching {
                focusRequesters.order.requestFocus()
            }
        }
    }
}
