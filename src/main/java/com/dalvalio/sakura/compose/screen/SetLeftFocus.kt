/*
 * Makes a leftward focus move from the modified element go to the poster's focus requester instead
 * of the default search.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class SetLeftFocus(
    private val posterFocus: FocusRequester
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.left = posterFocus
    }
}
