/*
 * Makes an item span a whole grid line via maxLineSpan, for example 5 cells in a 5-column grid.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object DiscoverGridMaxSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan =
        GridItemSpan(scope.maxLineSpan)
}
