// Stand-in for androidx.tv.material3 (not served by any registry): a focusable TV button built on
// Compose material3's Button, which handles Enter / D-pad centre as a click.
package androidx.tv.material3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) = androidx.compose.material3.Button(onClick = onClick, modifier = modifier, enabled = enabled, content = content)
