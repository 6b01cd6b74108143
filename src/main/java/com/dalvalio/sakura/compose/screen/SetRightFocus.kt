/*
 * Makes a rightward focus move from the modified element go to the bookmark's focus requester
 * instead of the default search.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class SetRightFocus(
    private val bookmarkFocus: FocusRequester
) : (FocusProperties) -> Unit {
    override fun invoke(focusProperties: FocusProperties) {
        focusProperties.right = bookmarkFocus
    }
}
