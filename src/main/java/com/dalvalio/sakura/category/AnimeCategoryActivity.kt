/*
 * Shows a TV screen for one source id passed in the launching Intent. The companion's
 * startActivity writes the id under the extra key "s". onCreate reads that key back and hands it
 * to Koin as the CategoryViewModel parameter, then renders AnimeCategoryScreen inside a padded,
 * themed box.
 */
package com.dalvalio.sakura.category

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
import com.dalvalio.sakura.compose.screen.AnimeCategoryScreen
import com.dalvalio.sakura.compose.theme.setAulamaTvContent
import com.dalvalio.sakura.home.CategoryViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AnimeCategoryActivity : ComponentActivity() {

    companion object {
        fun startActivity(context: Context, sourceId: String) {
            context.startActivity(Intent(context, AnimeCategoryActivity::class.java).apply {
                // The key "s" must match the one read in onCreate, and callers that build their
                // own Intent must set it too.
                putExtra("s", sourceId)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As a lambda, the extra is read only when Koin first builds the view model; a missing "s"
        // passes null.
        val parameters = {
            parametersOf(intent.getStringExtra("s"))
        }
        // The delegate is lazy, so creation happens on first read during composition, and
        // parameters apply only to that first creation.
        val categoryViewModel: CategoryViewModel by viewModel(parameters = parameters)
        setAulamaTvContent {
            Box(
                modifier = Modifier
                    .background(color = MaterialTheme.colorScheme.background)
                    .padding(
                        horizontal = dimensionResource(R.dimen.screen_h_padding),
                        vertical = dimensionResource(R.dimen.screen_v_padding),
                    )
                    .fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Both the TV and the standard Material3 content colors are set so text from
                // either library uses onSurface.
                CompositionLocalProvider(
                    LocalContentColor provides MaterialTheme.colorScheme.onSurface,
                    androidx.compose.material3.LocalContentColor provides
                        MaterialTheme.colorScheme.onSurface,
                ) {
                    AnimeCategoryScreen(categoryViewModel)
                }
            }
        }
    }
}
