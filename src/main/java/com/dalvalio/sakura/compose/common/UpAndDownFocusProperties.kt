/*
 * Holds optional focus targets for up and down navigation, and DEFAULT leaves both unset.
 */
package com.dalvalio.sakura.compose.common

import androidx.compose.ui.focus.FocusRequester

data class UpAndDownFocusProperties(
    val up: FocusRequester? = null,
    val down: FocusRequester? = null,
) {
    companion object {
        val DEFAULT = UpAndDownFocusProperties()
    }
}
