/*
 * Callable that flips the dialog language and reports the result: Traditional becomes Simplified,
 * and any other value becomes Traditional.
 */
package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.compose.common.TvLanguage

internal class AccountDialogLanguageToggle(
    private val onLanguageChange: (TvLanguage) -> Unit,
    private val language: TvLanguage,
) : () -> Unit {
    override fun invoke() {
        onLanguageChange(
            if (language == TvLanguage.Traditional) TvLanguage.Simplified else TvLanguage.Traditional
        )
    }
}
