package com.dalvalio.sakura.repo

/**
 * A filter group of a source's category page. [key] is the filter name sent back in the
 * NamedValue list ("type_id", "class", "year").
 */
sealed class VideoCategoryGroup(val name: String, val key: String) {
    /** One-choice group; [defaultValue] is the value selected when no filter names this group. */
    class NormalCategoryGroup(
        name: String,
        key: String,
        val defaultValue: String,
        val categories: List<VideoCategory>,
    ) : VideoCategoryGroup(name, key)
}
