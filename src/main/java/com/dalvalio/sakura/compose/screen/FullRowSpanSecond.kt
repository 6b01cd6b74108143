/*
 * Grid span function that also returns maxLineSpan, so each item it spans fills a whole row.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object FullRowSpanSecond : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope) = GridItemSpan(scope.maxLineSpan)
}
