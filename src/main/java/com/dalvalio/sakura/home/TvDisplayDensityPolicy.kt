/*
 * Picks the density at which a 960x540 dp layout fits the display, limited by the tighter axis.
 */
package com.dalvalio.sakura.home

internal object TvDisplayDensityPolicy {
    private const val REFERENCE_WIDTH_DP = 960f
    private const val REFERENCE_HEIGHT_DP = 540f

    fun effectiveDensity(
        systemDensity: Float,
        displayWidthPx: Int,
        displayHeightPx: Int,
    ): Float {
        if (displayWidthPx <= 0 || displayHeightPx <= 0) return systemDensity
        // For example, 1920x1200 px gives min(2.0, 2.22) = 2.0.
        return minOf(
            displayWidthPx / REFERENCE_WIDTH_DP,
            displayHeightPx / REFERENCE_HEIGHT_DP,
        )
    }
}
