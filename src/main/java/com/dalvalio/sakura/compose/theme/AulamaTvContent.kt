package com.dalvalio.sakura.compose.theme

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import com.dalvalio.sakura.home.TvDisplayDensityPolicy
import org.koin.compose.KoinContext

/** Applies [SakuraTheme] with TV display density scale from [TvDisplayDensityPolicy]. */
fun ComponentActivity.setAulamaTvContent(content: @Composable () -> Unit) {
    // Screen size is read once here, so it stays fixed for this composition.
    val widthPx = resources.displayMetrics.widthPixels
    val heightPx = resources.displayMetrics.heightPixels
    setContent { AulamaTvRoot(widthPx, heightPx, content) }
}

fun ComposeView.setAulamaTvContent(content: @Composable () -> Unit) {
    val widthPx = resources.displayMetrics.widthPixels
    val heightPx = resources.displayMetrics.heightPixels
    setContent { AulamaTvRoot(widthPx, heightPx, content) }
}

@Composable
private fun AulamaTvRoot(widthPx: Int, heightPx: Int, content: @Composable () -> Unit) {
    val baseDensity = LocalDensity.current
    // Recomputed only when base density or screen size changes; the user's fontScale is kept so
    // text scaling still applies.
    val tvDensity = remember(baseDensity, widthPx, heightPx) {
        Density(
            density = TvDisplayDensityPolicy.effectiveDensity(
                baseDensity.density,
                widthPx,
                heightPx,
            ),
            fontScale = baseDensity.fontScale,
        )
    }
    // Wraps SakuraTheme so the theme also measures with the TV density. KoinContext binds Koin look-ups
    // to the Koin now running, not the first one a process saw (a restarted application replaces it).
    KoinContext {
        CompositionLocalProvider(LocalDensity provides tvDensity) {
            SakuraTheme(content = content)
        }
    }
}
