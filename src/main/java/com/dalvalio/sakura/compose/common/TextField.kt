/*
 * Draws a single-line text field inside a bordered box that reacts to focus. The box watches focus
 * on itself and its children to pick the border style. A click on the box sets a flag, and a
 * LaunchedEffect turns that flag into a focus request on the inner TextField. The IME search key
 * calls onSubmit, and an optional requester sets where focus goes when moving down.
 */
package com.dalvalio.sakura.compose.common

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions

@Composable
fun CustomTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    onSubmit: () -> Unit = {},
    downFocusRequester:FocusRequester?=null,
    flat: Boolean = false,
    placeholder: @Composable () -> Unit = {},
) {
    // True when the wrapper or anything inside it, such as the inner TextField, holds focus, so
    // the border stays highlighted while the user types.
    var isFocused by remember { mutableStateOf(false) }
    // Reset whenever the wrapper's focus changes, and once the inner field has been asked for focus
    var shouldRefocus by remember(isFocused) { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    val wrapperModifier = modifier
        .onFocusChanged { isFocused = it.hasFocus || it.isFocused }
        .clickable(
            indication = null,
            interactionSource = interactionSource,
            // A click on the wrapper hands focus to the inner text field
            onClick = { shouldRefocus = true },
        )
    val shape = AulamaCardShape

    // Flat mode always gives a 0.dp transparent border. Otherwise focus gives 2.dp in focusBorder,
    // and no focus gives 1.dp in outline. The trailing focusable() lets focus land on the box
    // itself.
    val wrappedModifier = wrapperModifier.border(
        width = if (flat)0.dp else if (isFocused) 2.dp else 1.dp,
        color = if (flat) Color.Transparent else if (isFocused) AulamaTvColors.focusBorder else AulamaTvColors.outline,
        shape = shape,
    ).focusable()
    val focusRequester= remember { FocusRequester() }

    // Indicator lines are always transparent, so the wrapper border alone shows focus; flat mode
    // also clears the container fill.
    val colors = TextFieldDefaults.colors(
        focusedContainerColor = if (flat) Color.Transparent else AulamaTvColors.surfaceRaised,
        unfocusedContainerColor = if (flat) Color.Transparent else AulamaTvColors.surfaceRaised,
        focusedIndicatorColor = Color.Transparent,
        unfocusedIndicatorColor = Color.Transparent,
        disabledIndicatorColor = Color.Transparent,
    )
    // The keyboard shows a search action, and pressing it calls onSubmit, which does nothing by
    // default.
    val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search)
    val keyboardActions = KeyboardActions(onSearch = { onSubmit() })
    // With a requester given, moving focus down from the inner field goes to it; with null, the
    // default down movement is kept.
    val downFocusModifier= if(downFocusRequester!=null){
        Modifier
            .focusProperties { down = downFocusRequester }
    }else{
        Modifier
    }

    // Attaching focusRequester here ties the requester remembered above to this TextField, so the
    // refocus effect below focuses the text input itself.
    val textFieldModifier = Modifier.then(downFocusModifier)
        .focusRequester(focusRequester)
        .fillMaxWidth()

    // Runs only when shouldRefocus changes. It goes back to false after each request, so a later
    // click flips it to true again and re-requests focus.
    LaunchedEffect(shouldRefocus) {
        if(shouldRefocus){
            focusRequester.safelyRequestFocus()
            shouldRefocus = false
        }
    }
    Box(
        modifier = wrappedModifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // The caller owns value, so edits appear only once the caller passes the new text back
        // through value.
        TextField(
            value = value,
            onValueChange = { onValueChange(it) },
            modifier = textFieldModifier,
            placeholder = placeholder,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            colors = colors,
            shape = shape,
        )
    }
}
