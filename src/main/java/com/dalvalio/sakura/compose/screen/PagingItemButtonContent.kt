package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.paging.compose.LazyPagingItems
import androidx.tv.material3.Button
import com.dalvalio.sakura.data.AnimeData

/**
 * Grid item whose button calls animeItems.retry(), which re-runs any failed page load of the
 * search results.
 */
internal class PagingItemButtonContent(
    private val animeItems: LazyPagingItems<AnimeData>,
) : Function3<LazyGridItemScope, Composer, Int, Unit> {
    override fun invoke(p1: LazyGridItemScope, p2: Composer, p3: Int) {
        // Skips the body only when p3's change bits show nothing new and the composer allows
        // skipping.
        if ((p3 and 0x51) == 0x10 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            // Start and end trace calls are each guarded, so they pair only while tracing stays
            // on.
            if (isTraceInProgress()) {
                traceEventStart(
                    749614370,
                    p3,
                    -1,
                    "com.dalvalio.sakura.compose.screen.SearchResultScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SearchResultScreen.kt:113)"
                )
            }
            Button(
                onClick = { animeItems.retry() },
                content = `ComposableSingletons$SearchResultScreenKt`.`lambda-3`,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
