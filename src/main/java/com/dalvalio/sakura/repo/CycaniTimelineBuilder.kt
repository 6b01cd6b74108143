package com.dalvalio.sakura.repo

import com.dalvalio.sakura.data.UpdateTimeLine
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate

/**
 * Turns the catalogue's week answer ({"week": 1..7, "list": [...]}, 1 = Monday) into seven days,
 * Monday first, with today as the current one. Days the answer leaves out stay empty.
 */
internal class CycaniTimelineBuilder(
    private val source: CycaniSource,
    private val today: () -> LocalDate = { LocalDate.now() },
) : (List<JsonObject>) -> UpdateTimeLine {
    override fun invoke(days: List<JsonObject>): UpdateTimeLine {
        val byDay = days.groupBy { it.text("week").toIntOrNull() }
        val timeline = WEEKDAY_LABELS.mapIndexed { index, label ->
            label to byDay[index + 1].orEmpty().flatMap { source.parseAnimeList(it.getAsJsonArray("list") ?: JsonArray()) }
        }
        return UpdateTimeLine(today().dayOfWeek.value - 1, timeline)
    }

    private companion object {
        val WEEKDAY_LABELS = listOf("週一", "週二", "週三", "週四", "週五", "週六", "週日")
    }
}
