package com.dalvalio.sakura.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import coil.request.ImageRequest
import com.dalvalio.sakura.http.posterProxyUrl

/**
 * A Coil request decoded at the poster's own size, so a row of large artworks does not
 * hold full-size bitmaps in memory. It asks the app's poster cache first; the image client falls
 * back to the original URL when the cache has no copy.
 */
@Composable
fun rememberPosterImageRequest(data: String, requestedWidthDp: Int, requestedHeightDp: Int): ImageRequest {
    val context = LocalContext.current
    val density = LocalDensity.current.density
    return remember(context, data, requestedWidthDp, requestedHeightDp, density) {
        ImageRequest.Builder(context)
            .data(posterProxyUrl(data))
            .size((requestedWidthDp * density).toInt().coerceAtLeast(1), (requestedHeightDp * density).toInt().coerceAtLeast(1))
            .crossfade(true)
            .build()
    }
}
