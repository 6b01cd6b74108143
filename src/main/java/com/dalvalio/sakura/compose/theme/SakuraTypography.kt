/*
 * Builds the Material typography from the defaults and changes only font families; sizes and
 * weights stay as in the base. Display, headline and titleLarge styles take a heavy rounded Han
 * face for the chosen script, and every smaller style takes the shared sans face. SakuraTheme
 * calls this with the saved language.
 */
package com.dalvalio.sakura.compose.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.TvLanguage

private val sans = FontFamily(Font(R.font.anthropic_sans_variable))

/**
 * Titles use the heavy rounded Han face of the chosen script (HK glyphs for Traditional, CN for
 * Simplified); body text stays on the sans face.
 */
internal fun sakuraTypography(language: TvLanguage): Typography {
    // Any language other than Traditional gets the CN face. It is declared only at
    // FontWeight.Black.
    val han = FontFamily(
        Font(
            if (language == TvLanguage.Traditional) R.font.resource_han_rounded_hk_heavy else R.font.resource_han_rounded_cn_heavy,
            FontWeight.Black,
        )
    )
    val base = Typography()
    fun TextStyle.title() = copy(fontFamily = han)
    fun TextStyle.body() = copy(fontFamily = sans)
    // The split falls between titleLarge and titleMedium: titleMedium and everything smaller use
    // the sans face.
    return base.copy(
        displayLarge = base.displayLarge.title(),
        headlineLarge = base.headlineLarge.title(),
        headlineMedium = base.headlineMedium.title(),
        headlineSmall = base.headlineSmall.title(),
        titleLarge = base.titleLarge.title(),
        titleMedium = base.titleMedium.body(),
        titleSmall = base.titleSmall.body(),
        bodyLarge = base.bodyLarge.body(),
        bodyMedium = base.bodyMedium.body(),
        bodySmall = base.bodySmall.body(),
        labelLarge = base.labelLarge.body(),
        labelMedium = base.labelMedium.body(),
        labelSmall = base.labelSmall.body(),
    )
}
