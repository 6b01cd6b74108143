package com.dalvalio.sakura.repo

/** One filter choice: [label] is shown, [value] is sent ("" means no filter). */
data class VideoCategory(val label: String, val value: String)
