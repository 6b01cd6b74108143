/*
 * Builds the "year" filter group for the type picked in the current filter: an all-entry with an
 * empty value, then that type's year labels.
 */
package com.dalvalio.sakura.repo

import com.dalvalio.sakura.data.NamedValue

internal class YearCategoryBuilder(
    private val navItems: List<CycaniSource.NavItem>,
    private val source: CycaniSource
) : (List<NamedValue<String>>) -> VideoCategoryGroup.NormalCategoryGroup {
    override fun invoke(currentFilter: List<NamedValue<String>>): VideoCategoryGroup.NormalCategoryGroup {
        // When no navItem's typeId equals the filter's type_id, the first navItem is used, so an
        // empty navItems list makes first() throw.
        val selectedType = navItems.firstOrNull { it.typeId == source.valueOf(currentFilter, "type_id") } ?: navItems.first()
        return VideoCategoryGroup.NormalCategoryGroup(
            "\u5e74\u4efd",
            "year",
            "",
            buildList {
                add(VideoCategory("\u5168\u90e8", ""))
                // Labels are shown through source.trad but kept unchanged as the filter values.
                addAll(selectedType.years.map { yearLabel -> VideoCategory(source.trad(yearLabel), yearLabel) })
            }
        )
    }
}
