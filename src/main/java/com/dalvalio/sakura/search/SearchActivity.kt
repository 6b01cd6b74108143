/*
 * Opens the TV search page. startActivity puts the source id and an optional starting keyword into
 * the intent, and onCreate reads them back. onCreate seeds the SearchViewModel with the keyword
 * and draws the search screen. Every submitted keyword goes through StartSearchAction, so results
 * open on the same source.
 */
package com.dalvalio.sakura.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.MaterialTheme
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.screen.SearchScreen
import com.dalvalio.sakura.compose.theme.setAulamaTvContent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Search page (TV): keyword by remote, voice or phone, and the search history.
 */
class SearchActivity : ComponentActivity() {

    companion object {
        /** [sourceId] is the catalogue the results come from; blank means the default one. */
        fun startActivity(context: Context, sourceId: String, keyword: String = "") {
            // The extra keys "source" and "kw" must match the ones onCreate reads.
            val intent = Intent(context, SearchActivity::class.java)
                .putExtra("source", sourceId)
                .putExtra("kw", keyword)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes the empty string, which the results page treats as the default
        // source.
        val source = intent.getStringExtra("source").orEmpty()
        // The keyword parameter is used only when the view model is first created. After a
        // configuration change, the retained view model keeps its current keyword.
        val vm by viewModel<SearchViewModel> { parametersOf(intent.getStringExtra("kw").orEmpty()) }
        setAulamaTvContent {
            Box(
                Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .padding(
                        horizontal = dimensionResource(R.dimen.screen_h_padding),
                        vertical = dimensionResource(R.dimen.screen_v_padding),
                    )
                    .fillMaxSize()
            ) {
                // Text without its own colour uses onSurface, as on the results page.
                CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.onSurface) {
                    SearchScreen(vm, StartSearchAction(this@SearchActivity, vm, source))
                }
            }
        }
    }
}
