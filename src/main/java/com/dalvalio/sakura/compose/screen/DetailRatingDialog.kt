/*
 * Shows a star-rating dialog whose state lives in three remembered flags: the highlighted score,
 * whether a save is running, and whether the last save failed. A star click writes its score
 * through RatingScoreSelectAction. The save button hands the score, the two flags, onDismiss and
 * onSave to SaveRatingClick, which runs on the dialog's coroutine scope. The status line and
 * button label read those flags, so they update whenever the flags change.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.AulamaActionButton
import com.dalvalio.sakura.compose.common.AulamaCardShape
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText

/**
 * 1–5 stars for the signed-in account. Enter on a star picks it, the save button sends it; the
 * dialog closes only once the server took the score, and says so when it did not.
 */
@Composable
internal fun DetailRatingDialog(
    title: String,
    currentScore: Int,
    onSave: suspend (Int) -> Boolean,
    onDismiss: () -> Unit,
) {
    // coerceIn keeps the start inside 1..5, which also keeps the starRequesters index valid. A
    // currentScore of 0 starts on 1 star, and a score of 7 would start on 5.
    val focusedScore = remember { mutableStateOf(currentScore.coerceIn(1, 5)) }
    val saving = remember { mutableStateOf(false) }
    val failed = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // There is one requester per star, and score s uses index s - 1.
    val starRequesters = remember { List(5) { FocusRequester() } }
    Dialog(onDismissRequest = onDismiss) {
        // Focus goes to the star for the score held when the dialog first composes, for example
        // index 2 for a score of 3.
        LaunchedEffect(Unit) { focusInitialStar(starRequesters[focusedScore.value - 1]) }
        Column(
            modifier = Modifier.background(AulamaTvColors.surface, AulamaCardShape).padding(28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = localizedText("為「$title」評分"),
                color = AulamaTvColors.textPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (score in 1..5) {
                    // A star is filled when its score is at most the chosen one. With a chosen
                    // score of 3, stars 1 to 3 are filled and stars 4 and 5 are outlined.
                    DetailRatingStar(
                        filled = score <= focusedScore.value,
                        focusRequester = starRequesters[score - 1],
                        onClick = RatingScoreSelectAction(score, focusedScore),
                    )
                }
            }
            // A failed save replaces the star count with the retry message, drawn in the accent
            // colour.
            Text(
                text = localizedText(if (failed.value) "評分未能儲存，請再試一次" else "${focusedScore.value} 星"),
                color = if (failed.value) AulamaTvColors.accent else AulamaTvColors.textSecondary,
                fontSize = 16.sp,
            )
            // focusedScore.value is read during composition and passed by value. Each change of
            // the score therefore recomposes and builds a new click action that carries the new
            // number.
            AulamaActionButton(
                label = if (saving.value) "儲存中…" else "儲存評分",
                onClick = SaveRatingClick(scope, saving, failed, onDismiss, onSave, focusedScore.value),
                accent = AulamaTvColors.accent,
            )
        }
    }
}
