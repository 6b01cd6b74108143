/*
 * Feeds the episode picker dialog one row per episode of the current line; a row's position is
 * also its item id and the index the dialog passes back on a click, so rows must stay in list
 * order.
 */
package com.dalvalio.sakura.player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.dalvalio.sakura.data.AnimePlayListEpisode
import com.dalvalio.sakura.databinding.ChooseItemIndicatorLayoutBinding

/** Rows of the episode picker; the playing episode carries the indicator. */
internal class EpisodePickerAdapter(
    private val episodes: List<AnimePlayListEpisode>,
    private val currentIndex: Int,
) : BaseAdapter() {
    override fun getCount() = episodes.size

    override fun getItem(position: Int) = episodes[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is rebound instead of inflated again; bind expects convertView to come
        // from this same row layout.
        val binding = convertView?.let { ChooseItemIndicatorLayoutBinding.bind(it) }
            ?: ChooseItemIndicatorLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.textContainer.text = episodes[position].episode
        // INVISIBLE rather than GONE keeps the indicator's space, so every label lines up.
        binding.indicator.visibility = if (position == currentIndex) View.VISIBLE else View.INVISIBLE
        return binding.root
    }
}
