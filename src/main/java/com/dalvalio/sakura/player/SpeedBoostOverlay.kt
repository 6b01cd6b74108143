package com.dalvalio.sakura.player

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalvalio.sakura.R

/** The badge shown while the centre key is held and the episode plays faster. */
class SpeedBoostOverlay(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    fun show() {
        text = context.getString(R.string.player_speed_boost_label)
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
