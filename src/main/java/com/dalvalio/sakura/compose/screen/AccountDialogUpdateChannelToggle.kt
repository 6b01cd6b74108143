/*
 * Callable that passes the captured update channel's toggled() value to the change callback,
 * leaving the flip itself to toggled().
 */
package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.update.TvUpdateChannel

internal class AccountDialogUpdateChannelToggle(
    private val onUpdateChannelChange: (TvUpdateChannel) -> Unit,
    private val updateChannel: TvUpdateChannel,
) : () -> Unit {
    override fun invoke() {
        onUpdateChannelChange(updateChannel.toggled())
    }
}
