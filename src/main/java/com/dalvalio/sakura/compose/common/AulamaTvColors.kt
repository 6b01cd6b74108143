package com.dalvalio.sakura.compose.common

import androidx.compose.ui.graphics.Color

/** The app's dark TV palette, one place so cards, fields and screens agree. */
object AulamaTvColors {
    val background = Color(0xFF0B0F17)
    val surface = Color(0xFF141A26)
    val surfaceRaised = Color(0xFF1C2433)
    val outline = Color(0xFF3A4458)
    val focusBorder = Color(0xFFFFFFFF)
    val accent = Color(0xFFFF6FA3)
    val textPrimary = Color(0xFFF4F6FA)
    val textSecondary = Color(0xFFA9B2C3)
}
