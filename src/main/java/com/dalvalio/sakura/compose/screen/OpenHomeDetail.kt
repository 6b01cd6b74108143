package com.dalvalio.sakura.compose.screen

import android.content.Context
import com.dalvalio.sakura.data.AnimeData
import com.dalvalio.sakura.detail.DetailActivity

/** Enter on a home card opens that anime's detail page in its own source. */
internal class OpenHomeDetail(private val context: Context, private val anime: AnimeData) : () -> Unit {
    override fun invoke() {
        DetailActivity.startActivity(context, anime, anime.sourceId)
    }
}
