/*
 * Hosts the library screen with a HistoryViewModel that Koin provides. The screen is wrapped in a
 * full-size box that paints the theme background and insets the content by the screen padding
 * dimensions.
 */
package com.dalvalio.sakura.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.tv.material3.MaterialTheme
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.screen.LibraryScreen
import com.dalvalio.sakura.compose.theme.setAulamaTvContent
import org.koin.androidx.viewmodel.ext.android.viewModel

/** Hosts the library (watch history and favourites), opened from home's playback-history entry. */
class LibraryActivity : ComponentActivity() {

    companion object {
        /**
         * No extras are needed, since the view model builds its rows from injected dependencies
         * only.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, LibraryActivity::class.java))
        }
    }

    /**
     * Being a ViewModel, it outlives configuration changes, so its init refresh is not repeated on
     * rotation.
     */
    private val viewModel: HistoryViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The library's texts set their own colours, so only the page frame is needed here.
        setAulamaTvContent {
            // The background comes before the padding, so it fills the whole box while only the
            // content is inset.
            Box(
                Modifier.background(MaterialTheme.colorScheme.background)
                    .padding(horizontal = dimensionResource(R.dimen.screen_h_padding), vertical = dimensionResource(R.dimen.screen_v_padding))
                    .fillMaxSize()
            ) { LibraryScreen(viewModel) }
        }
    }
}
