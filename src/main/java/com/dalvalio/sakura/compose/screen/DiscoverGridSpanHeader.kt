/*
 * Span lambda that makes the header item fill every column of its grid line.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal val discoverGridSpanHeader = { scope: LazyGridItemSpanScope ->
    GridItemSpan(scope.maxLineSpan)
}
