/*
 * Opens the detail page for one anime on one source, reading everything it needs from the
 * launching intent. The anime id, source id and expected episode count go to the view model as
 * Koin parameters. The title goes only to the screen as a fallback. The companion's startActivity
 * builds that intent from a card, turning the card's episode label into a count. Missing string
 * extras become "" and a missing count becomes 0.
 */
package com.dalvalio.sakura.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import com.dalvalio.sakura.compose.screen.DetailScreen
import com.dalvalio.sakura.compose.theme.setAulamaTvContent
import com.dalvalio.sakura.data.AnimeData
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/** Hosts the detail page of one anime on one source. */
class DetailActivity : ComponentActivity() {
    // Caller values in the order DetailPageViewModelFactory takes them: id, source, episode count.
    private val viewModel: DetailPageViewModel by viewModel {
        // The lambda runs when the delegate is first read in onCreate, so the intent is already
        // set by then.
        parametersOf(
            intent.getStringExtra(EXTRA_ANIME_ID).orEmpty(),
            intent.getStringExtra(EXTRA_SOURCE_ID).orEmpty(),
            intent.getIntExtra(EXTRA_EXPECTED_EPISODES, 0),
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the screen receives the title; the view model loads its own name with the detail.
        val fallbackTitle = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        setAulamaTvContent {
            DetailScreen(viewModel, fallbackTitle)
        }
    }

    companion object {
        const val EXTRA_ANIME_ID = "id"
        const val EXTRA_SOURCE_ID = "source"
        const val EXTRA_TITLE = "title"
        const val EXTRA_EXPECTED_EPISODES = "episodes"

        /**
         * The count comes from the card's label through expectedEpisodeCount, so "更新至第12集" sends
         * 12 and "HD" sends 0.
         */
        fun startActivity(context: Context, anime: AnimeData, sourceId: String) {
            val intent = Intent(context, DetailActivity::class.java)
                .putExtra(EXTRA_ANIME_ID, anime.id)
                .putExtra(EXTRA_SOURCE_ID, sourceId)
                .putExtra(EXTRA_TITLE, anime.title)
                .putExtra(EXTRA_EXPECTED_EPISODES, expectedEpisodeCount(anime.currentEpisode))
            // Related cards may start it from a non-activity context (e.g. a test or a service).
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
