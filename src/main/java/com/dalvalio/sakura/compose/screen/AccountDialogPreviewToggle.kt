/*
 * Callable that reports the negation of the captured preview flag to the change callback.
 */
package com.dalvalio.sakura.compose.screen

internal class AccountDialogPreviewToggle(
    private val onPreviewEnabledChange: (Boolean) -> Unit,
    private val previewEnabled: Boolean,
) : () -> Unit {
    override fun invoke() {
        onPreviewEnabledChange(!previewEnabled)
    }
}
