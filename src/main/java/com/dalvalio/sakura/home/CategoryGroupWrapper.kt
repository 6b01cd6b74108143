package com.dalvalio.sakura.home

import androidx.compose.runtime.Immutable
import com.dalvalio.sakura.repo.VideoCategory
import com.dalvalio.sakura.repo.VideoCategoryGroup

/** One filter group as the discover panel shows it. */
@Immutable
class CategoryGroupWrapper(val group: VideoCategoryGroup.NormalCategoryGroup) {
    val key: String get() = group.key
    val name: String get() = group.name
    /** The option shown as chosen while no filter names this group. */
    val defaultValue: String get() = group.defaultValue
    val categories: List<VideoCategory> get() = group.categories
}
