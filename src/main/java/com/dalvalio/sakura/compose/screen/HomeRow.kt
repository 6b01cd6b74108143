/*
 * Shows one home row: its title, a lazy horizontal list of HomeCards, and the next row's title
 * when there is one. Each card gets an emitter that posts its row index and anime to the shared
 * focus flow. Each card also gets a click action built from the current context and the anime. The
 * row's focus tracking, transition layer and key handling arrive from the screen through the
 * modifier.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.data.NamedValue
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The row shown under the hero: its title, the next row's title as a hint, and the posters.
 * [entryFocus] enters the row (its first card), so a row switch can put focus back into it.
 */
@Composable
internal fun HomeRow(
    row: NamedValue<List<AnimeData>>,
    rowIndex: Int,
    nextRowTitle: String?,
    entryFocus: FocusRequester,
    focusedCardEvents: MutableSharedFlow<FocusedCardEvent>,
    dimUnselected: Boolean,
    previewActive: Boolean,
    previewEnabled: Boolean,
    reducedMotion: Boolean,
    modifier: Modifier = Modifier,
) {
    // Read once here and handed to every card's click action.
    val context = LocalContext.current
    Column(modifier) {
        Text(
            text = localizedText(row.name),
            color = AulamaTvColors.textPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(start = 48.dp, bottom = 10.dp),
        )
        // The 48 dp start padding lines the first poster up with the row title above it.
        LazyRow(
            // On the row itself, so it is attached as soon as the row is; a request enters the first card.
            modifier = Modifier.focusRequester(entryFocus),
            contentPadding = PaddingValues(horizontal = 48.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Items use the same key that the screen uses to drop duplicate heroes. Lazy lists
            // need keys unique within one list, and a key lets a card keep its state when the list
            // around it changes.
            itemsIndexed(row.value, key = { _, anime -> HeroPanelItemKey(anime) }) { _, anime ->
                HomeCard(
                    anime = anime,
                    modifier = Modifier,
                    dimUnselected = dimUnselected,
                    previewActive = previewActive,
                    previewEnabled = previewEnabled,
                    reducedMotion = reducedMotion,
                    onFocused = HomeCardFocusEmitter(focusedCardEvents, rowIndex, anime),
                    onClick = OpenHomeDetail(context, anime),
                )
            }
        }
        // The last row gets null here, so it shows no hint.
        if (nextRowTitle != null) {
            Text(
                text = "▼ " + localizedText(nextRowTitle),
                color = AulamaTvColors.textSecondary,
                fontSize = 14.sp,
                modifier = Modifier.padding(start = 48.dp, top = 6.dp),
            )
        }
    }
}
