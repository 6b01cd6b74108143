package com.dalvalio.sakura.timeline

import com.dalvalio.sakura.compose.common.virtualCarouselLogicalIndex

/** Copies of a day's list in its looping row; large enough that a user never reaches an end. */
const val TIMELINE_VIRTUAL_COPIES = 200

/** Maps a virtual (looping-row) index to the day's list index; empty lists map to 0. */
fun Int.timelineLogicalIndex(size: Int): Int = virtualCarouselLogicalIndex(this, size)
