package com.dalvalio.sakura.compose.theme

import androidx.compose.material3.darkColorScheme
import com.dalvalio.sakura.compose.common.AulamaTvColors

/** Dark scheme from the shared palette; TV screens are watched in dim rooms. */
internal val sakuraColorScheme = darkColorScheme(
    primary = AulamaTvColors.accent,
    background = AulamaTvColors.background,
    surface = AulamaTvColors.surface,
    surfaceVariant = AulamaTvColors.surfaceRaised,
    outline = AulamaTvColors.outline,
    onBackground = AulamaTvColors.textPrimary,
    onSurface = AulamaTvColors.textPrimary,
    onSurfaceVariant = AulamaTvColors.textSecondary,
)
