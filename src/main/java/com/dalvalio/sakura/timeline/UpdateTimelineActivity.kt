/*
 * Shows a full-screen TV timeline for one source. The companion launcher stores the source id in
 * the intent under "source", and onCreate reads it back to build a Koin-provided
 * TimelineViewModel. It then sets padded Compose content that passes the view model to
 * TimelineScreen. The launcher and onCreate must use the same extra key.
 */
package com.dalvalio.sakura.timeline

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.MaterialTheme
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.screen.TimelineScreen
import com.dalvalio.sakura.compose.theme.setAulamaTvContent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class UpdateTimelineActivity : ComponentActivity() {
    companion object {
        /**
         * If the extra is not set, getStringExtra returns null and that null becomes the view
         * model parameter.
         */
        fun startActivity(context: Context, sourceId: String) {
            val intent = Intent(context, UpdateTimelineActivity::class.java)
            intent.putExtra("source", sourceId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate is lazy, so the view model is resolved on first access inside composition
        // and kept in the activity's ViewModel store across configuration changes.
        val viewModel by viewModel<TimelineViewModel> {
            parametersOf(intent.getStringExtra("source"))
        }
        setAulamaTvContent {
            Box(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .padding(
                        horizontal = dimensionResource(R.dimen.screen_h_padding),
                        vertical = dimensionResource(R.dimen.screen_v_padding)
                    )
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Both the TV and standard material3 content colors are set, so components from
                // either library default to onSurface.
                CompositionLocalProvider(
                    LocalContentColor provides MaterialTheme.colorScheme.onSurface,
                    androidx.compose.material3.LocalContentColor provides MaterialTheme.colorScheme.onSurface,
                ) {
                    TimelineScreen(viewModel)
                }
            }
        }
    }
}
