/*
 * Supplies the guest accent colour: white at 90 percent opacity.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.ui.graphics.Color

internal object LoginWelcomeGuestAccent : () -> Color {
    override fun invoke(): Color = Color.White.copy(alpha = 0.9f)
}
