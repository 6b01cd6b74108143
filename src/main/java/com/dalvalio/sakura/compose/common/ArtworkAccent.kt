package com.dalvalio.sakura.compose.common

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.dalvalio.sakura.http.posterProxyUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Accent colour from the artwork: extracted once [enabled] turns true (focus settled), then
 * kept for that URL so a card that loses focus does not drop back to the default colour.
 */
@Composable
fun rememberArtworkAccent(imageUrl: String, enabled: Boolean): Color {
    val context = LocalContext.current
    val accent = remember(imageUrl) { mutableStateOf<Color?>(null) }
    LaunchedEffect(imageUrl, enabled) {
        if (!enabled || accent.value != null || imageUrl.isBlank()) return@LaunchedEffect
        val request = ImageRequest.Builder(context).data(posterProxyUrl(imageUrl)).size(24, 24).allowHardware(false).build()
        val drawable = (context.imageLoader.execute(request) as? SuccessResult)?.drawable
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return@LaunchedEffect
        accent.value = withContext(Dispatchers.Default) { vividColor(bitmap) }
    }
    return accent.value ?: AulamaTvColors.accent
}

/** Picks the most saturated, not too dark pixel; grey artwork keeps the default accent. */
internal fun vividColor(bitmap: Bitmap): Color? {
    val hsv = FloatArray(3)
    var best: Int? = null
    var bestScore = 0.25f
    for (y in 0 until bitmap.height) for (x in 0 until bitmap.width) {
        val pixel = bitmap.getPixel(x, y)
        android.graphics.Color.colorToHSV(pixel, hsv)
        val score = hsv[1] * hsv[2]
        if (hsv[2] > 0.35f && score > bestScore) {
            bestScore = score
            best = pixel
        }
    }
    return best?.let { Color(it) }
}
