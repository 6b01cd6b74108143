/*
 * Shows TV search results for a keyword and a source id that arrive as intent extras.
 * startActivity writes the "kw" and "source" extras, and onCreate reads them back. It hands both
 * to Koin as parameters for SearchResultViewModel and then renders SearchResultScreen in a padded,
 * full-screen box on the theme background.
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
import androidx.compose.material3.LocalContentColor as LocalContentColorMobile
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.tv.material3.LocalContentColor
import androidx.tv.material3.MaterialTheme
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.screen.SearchResultScreen
import com.dalvalio.sakura.compose.theme.setAulamaTvContent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * 搜索结果(TV)
 */
class SearchResultActivity : ComponentActivity() {

    companion object {
        /**
         * The extra keys written here must match the ones read in onCreate.
         */
        fun startActivity(context: Context, keyword: String, sourceId: String) {
            val intent = Intent(context, SearchResultActivity::class.java)
            intent.putExtra("kw", keyword)
            intent.putExtra("source", sourceId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // The !! makes the activity throw on launch if it is started without these extras, for
        // example by an intent not built by startActivity.
        val kw = intent.getStringExtra("kw")!!
        val source = intent.getStringExtra("source")!!
        // The view model is created lazily on first access, and the two strings are passed in
        // keyword-then-source order.
        val vm by viewModel<SearchResultViewModel> {
            parametersOf(kw,source)
        }
        
        setAulamaTvContent {
            Box(
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.background)
                    .padding(
                        horizontal = dimensionResource(R.dimen.screen_h_padding),
                        vertical = dimensionResource(R.dimen.screen_v_padding)
                    )
                    .fillMaxSize()
            ) {
                // Both the TV and the mobile Material3 content colors are set to onSurface, so
                // text and icons from either library inside the screen share one default color.
                CompositionLocalProvider(
                    LocalContentColor provides MaterialTheme.colorScheme.onSurface,LocalContentColorMobile provides MaterialTheme.colorScheme.onSurface
                ) {
                    SearchResultScreen(vm = vm)
                }
            }
        }
    }
}
