package com.dalvalio.sakura.compose.screen

/** Longer greetings get a smaller size and a second line, so the title never pushes the buttons off screen. */
internal fun welcomeTitleLayoutFor(title: String): WelcomeTitleLayout =
    when {
        title.length <= 8 -> WelcomeTitleLayout(fontSizeSp = 44, lineHeightSp = 52, maxLines = 1)
        title.length <= 14 -> WelcomeTitleLayout(fontSizeSp = 36, lineHeightSp = 44, maxLines = 2)
        else -> WelcomeTitleLayout(fontSizeSp = 30, lineHeightSp = 38, maxLines = 2)
    }
