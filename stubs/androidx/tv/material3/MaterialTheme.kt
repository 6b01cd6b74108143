// Stand-in for androidx.tv.material3 (not served by any registry): the theme, its colour scheme and
// type scale, and LocalContentColor, all taken from Compose material3.
package androidx.tv.material3

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Color

val LocalContentColor: ProvidableCompositionLocal<Color> = androidx.compose.material3.LocalContentColor

object MaterialTheme {
    val colorScheme: ColorScheme
        @Composable get() = androidx.compose.material3.MaterialTheme.colorScheme
    val typography: Typography
        @Composable get() = androidx.compose.material3.MaterialTheme.typography
}

@Composable
fun MaterialTheme(
    colorScheme: ColorScheme = androidx.compose.material3.MaterialTheme.colorScheme,
    typography: Typography = androidx.compose.material3.MaterialTheme.typography,
    content: @Composable () -> Unit,
) = androidx.compose.material3.MaterialTheme(colorScheme = colorScheme, typography = typography, content = content)
