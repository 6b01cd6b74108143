package com.dalvalio.sakura.compose.screen

import com.dalvalio.sakura.auth.AuthUiState
import kotlin.reflect.KClass

/**
 * Yields null whenever the string is null, regardless of the boolean or class.
 */
internal object LoginStatePanelSelector :
    (Triple<String?, Boolean, KClass<out AuthUiState>>) -> Any? {
    // The state class only counts as a key while a value is present.
    override fun invoke(target: Triple<String?, Boolean, KClass<out AuthUiState>>): Any? =
        target.takeIf { it.first != null }?.third
}
