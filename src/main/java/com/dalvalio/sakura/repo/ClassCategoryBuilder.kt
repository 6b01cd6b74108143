/*
 * Builds the "class" filter group for the type picked in the current filter: an all-entry with an
 * empty value, then that type's class labels.
 */
package com.dalvalio.sakura.repo

import com.dalvalio.sakura.data.NamedValue

internal class ClassCategoryBuilder(
    private val navItems: List<CycaniSource.NavItem>,
    private val source: CycaniSource
) : (List<NamedValue<String>>) -> VideoCategoryGroup.NormalCategoryGroup {
    override fun invoke(currentFilter: List<NamedValue<String>>): VideoCategoryGroup.NormalCategoryGroup {
        // The filter's type_id is matched against navItems, and the first item is used when
        // nothing matches, so navItems must be non-empty or first() throws.
        val selectedType = navItems.firstOrNull { it.typeId == source.valueOf(currentFilter, "type_id") } ?: navItems.first()
        return VideoCategoryGroup.NormalCategoryGroup(
            "\u984c\u6750",
            "class",
            "",
            buildList {
                add(VideoCategory("\u5168\u90e8", ""))
                // Each label goes through source.trad for display, while the raw label stays as
                // the filter value.
                addAll(selectedType.classes.map { classLabel -> VideoCategory(source.trad(classLabel), classLabel) })
            }
        )
    }
}
