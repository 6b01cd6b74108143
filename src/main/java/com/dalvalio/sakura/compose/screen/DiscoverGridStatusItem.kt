/*
 * Fills a full-width grid cell 220 dp tall with content chosen from the paging refresh state. It
 * shows a spinner while loading, an error message with a retry button on failure, or a no-data tip
 * once loading has stopped. The retry button gets a DiscoverGridRetryAction bound to the same
 * paging items.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaActionButton
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.data.AnimeData

/**
 * pagingItems supplies both the load state read here and the retry target, and accent colors the
 * spinner and the retry button.
 */
internal class DiscoverGridStatusItem(
    private val pagingItems: LazyPagingItems<AnimeData>,
    private val accent: Color,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(220.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only the refresh state is read, so append or prepend loads and their errors never
            // change this cell. The when covers the three LoadState subclasses.
            when (val refreshState = pagingItems.loadState.refresh) {
                is LoadState.Loading -> {
                    CircularProgressIndicator(
                        modifier = Modifier.size(28.dp),
                        color = accent,
                        strokeWidth = 3.dp,
                    )
                }

                is LoadState.Error -> {
                    // When the error has no message, its toString is used instead, so the template
                    // always receives a non-null argument.
                    Text(
                        text = stringResource(
                            R.string.error_category_load_template,
                            refreshState.error.message ?: refreshState.error.toString(),
                        ),
                        color = AulamaTvColors.textSecondary,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Spacer(modifier = Modifier.height(14.dp))
                    // A new retry action object is created each time this branch recomposes.
                    AulamaActionButton(
                        label = "重新載入",
                        onClick = DiscoverGridRetryAction(pagingItems),
                        accent = accent,
                    )
                }

                is LoadState.NotLoading -> {
                    // This branch does not look at endOfPaginationReached, so it shows the tip for
                    // any not-loading refresh state.
                    Text(
                        text = stringResource(R.string.grid_no_data_tip),
                        color = AulamaTvColors.textSecondary,
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
            }
        }
    }
}
