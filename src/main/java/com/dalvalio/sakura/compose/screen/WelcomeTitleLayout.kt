package com.dalvalio.sakura.compose.screen

/** Welcome title text metrics. */
data class WelcomeTitleLayout(
    val fontSizeSp: Int,
    val lineHeightSp: Int,
    val maxLines: Int,
)
