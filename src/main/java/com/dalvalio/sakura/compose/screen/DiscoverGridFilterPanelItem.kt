/*
 * Adds a full-width grid item that shows the Discover filter panel inside a fade driven by a
 * caller-owned MutableTransitionState, so visibility changes come from setting that state's
 * target. The categories, current selections, focus requesters, accent and selection callback are
 * passed straight to the panel. Both fades run between 0.72 alpha and fully opaque, so the panel
 * never fades to fully invisible before it is removed.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color

import com.dalvalio.sakura.home.CategoryGroupWrapper

internal fun LazyGridScope.discoverGridFilterPanelItem(
    filterPanelVisibility: MutableTransitionState<Boolean>,
    filterMotionDurationMs: Int,
    categoryGroups: List<CategoryGroupWrapper>,
    selectedValues: Map<String, String>,
    groupFocusRequesters: List<FocusRequester>,
    filterButtonFocusRequester: FocusRequester,
    applyFocusRequester: FocusRequester,
    accent: Color,
    onSelect: (String, String) -> Unit,
    focusZone: MutableState<DiscoverFocusZone>
) {
    item(
        span = discoverGridSpanFilterPanel
    ) {
        AnimatedVisibility(
            visibleState = filterPanelVisibility,
            enter = fadeIn(
                animationSpec = tween(filterMotionDurationMs),
                initialAlpha = 0.72f
            ),
            exit = fadeOut(
                animationSpec = tween(
                    durationMillis = filterMotionDurationMs.coerceAtMost(90)
                ),
                targetAlpha = 0.72f
            )
        ) {
            DiscoverFilterPanel(
                categoryGroups,
                selectedValues,
                groupFocusRequesters,
                filterButtonFocusRequester,
                applyFocusRequester,
                accent,
                onSelect,
                remember(focusZone) { focusZoneResetAction(focusZone) }
            )
        }
    }
}
