/*
 * Draws one lazy-grid cell for a paged search result: a 2:3 poster card with a floating bookmark
 * button, then the title and a year/episode line. The class holds the paging source, the view
 * model and shared favorite, readiness, busy and removal state, so the grid can call invoke(index)
 * for each cell. Focus moves between poster and button through a pair of FocusRequesters. Focus
 * anywhere in the column drives the title marquee.
 */
package com.dalvalio.sakura.compose.screen

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Bookmark
import androidx.compose.material.icons.rounded.BookmarkBorder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.AutoMarqueeText
import com.dalvalio.sakura.compose.common.VideoCard
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.search.SearchResultViewModel

internal class SearchResultItemContent(
    private val pagingItems: LazyPagingItems<AnimeData>,
    private val firstItem: FocusRequester,
    private val context: Context,
    private val viewModel: SearchResultViewModel,
    private val favoriteState: State<Set<String>>,
    private val favoritesReady: State<Boolean>,
    private val busyState: State<Set<String>>,
    private val removalState: MutableState<AnimeData?>
) {

    @Composable
    fun LazyGridItemScope.invoke(index: Int) {
        // Reading an index from LazyPagingItems lets Paging know that position was accessed. A
        // null placeholder that has not loaded yet draws nothing.
        val data = pagingItems[index] ?: return
        val id = data.id
        // Only the cell at index 0 reuses the shared firstItem requester, so outside code can
        // focus the first result. Every other cell gets its own requester. Keying on id keeps a
        // requester across recompositions and replaces it when a different item fills this slot.
        val imageRequester = remember(id) { if (index == 0) firstItem else FocusRequester() }
        val buttonRequester = remember(id) { FocusRequester() }
        // Set from hasFocus, so this is true while either the poster or the button holds focus.
        var focused by remember(id) { mutableStateOf(false) }

        Column(
            Modifier.fillMaxWidth().onFocusChanged { focused = it.hasFocus },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(Modifier.fillMaxWidth().aspectRatio(2f / 3f), contentAlignment = Alignment.TopStart) {
                // next and SetRightFocus both point at the bookmark button, so focus can move from
                // the poster to the button.
                VideoCard(
                    Modifier.fillMaxSize().focusRequester(imageRequester).focusProperties { next = buttonRequester }.focusProperties(SetRightFocus(buttonRequester)),
                    data.imageUrl, "", "", "", 1f, true, false, true, false,
                    onClick = OpenDetail(context, data, viewModel)
                )
                // The icon, the label and selected are all worked out from whether favoriteState
                // contains this id. The label switches between the remove wording and the add
                // wording, followed by the title.
                SearchCircleButton(
                    if (favoriteState.value.contains(id)) Icons.Rounded.Bookmark else Icons.Rounded.BookmarkBorder,
                    localizedText(if (favoriteState.value.contains(id)) "取消收藏 ${data.title}" else "收藏 ${data.title}"),
                    ToggleFavoriteAction(data, viewModel, favoritesReady, busyState, favoriteState, removalState),
                    Modifier.align(Alignment.TopEnd).padding(8.dp).focusRequester(buttonRequester).focusProperties { previous = imageRequester }.focusProperties(SetLeftFocus(imageRequester)),
                    selected = favoriteState.value.contains(id), floating = true
                )
            }
            Spacer(Modifier.height(10.dp))
            AutoMarqueeText(localizedText(data.title), Modifier.fillMaxWidth(), Color.White, MaterialTheme.typography.titleMedium, focused = focused)
            Spacer(Modifier.height(5.dp))
            // Blank parts are dropped before joining. Year "2020" and episode "12" give "2020 ·
            // 12". If only one part is set, it shows alone with no separator. If both are blank,
            // the text is empty.
            Text(
                localizedText(listOf(data.year, data.currentEpisode).filter { it.isNotBlank() }.joinToString(" · ")),
                color = AulamaTvColors.textSecondary, style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
