package com.dalvalio.sakura.home

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvalio.sakura.auth.recoverUnlessCancelled
import com.dalvalio.sakura.data.NamedValue
import com.dalvalio.sakura.repo.VideoCategoryGroup
import com.dalvalio.sakura.repo.WebPageRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The discover grid's filters: groups offered for the pending type, pending choices, applied filters. */
class CategoryViewModel(internal val repo: WebPageRepository, args: String?) : ViewModel() {

    companion object {
        private const val TAG = "CategoryViewModel"
        const val TYPE_KEY = "type_id"
    }

    /** The source the activity was opened for; a missing extra means the default source. */
    val sourceId: String = repo.sourceIdOrDefault(args)

    private val _categoryGroups = MutableStateFlow<List<CategoryGroupWrapper>>(emptyList())
    val categoryGroups: StateFlow<List<CategoryGroupWrapper>> = _categoryGroups.asStateFlow()

    private val _selectedValues = MutableStateFlow<Map<String, String>>(emptyMap())
    /** Pending choice per group key; a missing key or "" means all. */
    val selectedValues: StateFlow<Map<String, String>> = _selectedValues.asStateFlow()

    private val _appliedFilters = MutableStateFlow<List<NamedValue<String>>>(emptyList())
    val appliedFilters: StateFlow<List<NamedValue<String>>> = _appliedFilters.asStateFlow()

    private var groupsJob: Job? = null

    init {
        loadGroups()
    }

    /** True when the pending choice differs from what the grid shows. */
    fun hasPendingChanges(selected: Map<String, String>, applied: List<NamedValue<String>>): Boolean =
        selected.toFilters() != applied

    fun select(groupKey: String, value: String) {
        var next = _selectedValues.value + (groupKey to value)
        if (groupKey == TYPE_KEY) {
            // Genres and years belong to one type, so a new type starts them again at "all".
            next = next.filterKeys { it == TYPE_KEY }
        }
        _selectedValues.value = next
        if (groupKey == TYPE_KEY) loadGroups()
    }

    /** Makes the pending choice the grid's filters; the grid restarts from page 1. */
    fun applyFilters() {
        _appliedFilters.value = _selectedValues.value.toFilters()
    }

    private fun loadGroups() {
        groupsJob?.cancel()
        groupsJob = viewModelScope.launch {
            // Without groups the grid still pages through everything;
            recoverUnlessCancelled({ e -> Log.e(TAG, "fetchCategoryGroups: ${e.message}", e) }) {
                val groups = repo.fetchCategoryGroups(_selectedValues.value.toFilters(), sourceId)
                _categoryGroups.value = groups.filterIsInstance<VideoCategoryGroup.NormalCategoryGroup>()
                    .map { CategoryGroupWrapper(it) }
            }
        }
    }
}

/** "" means all, so those entries are not sent; the order is by key so equal choices compare equal. */
private fun Map<String, String>.toFilters(): List<NamedValue<String>> =
    filterValues { it.isNotEmpty() }.toSortedMap().map { (name, value) -> NamedValue(name, value) }
