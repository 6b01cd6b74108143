/*
 * Publishes one progressive step of a home load once shouldPublishProgressiveHomePayload passes
 * it, given whether rows exist and the request's generation and source against the current ones.
 * On success it emits the processed page and sets the caller's flag, which loadRows checks before
 * showing an error.
 */
package com.dalvalio.sakura.home

import com.dalvalio.sakura.data.HomePageData
import com.dalvalio.sakura.data.Resource
import kotlin.jvm.internal.Ref

internal suspend fun HomeViewModel.publishHomePage(
    displayData: HomePageData,
    hasDisplayDataAtRequestStart: Boolean,
    requestGeneration: Long,
    sourceId: String,
    displayDataPublished: Ref.BooleanRef
) {
    val hasDisplayData = displayData.seriesList.any { it.value.isNotEmpty() }
    if (
        !shouldPublishProgressiveHomePayload(
            hasDisplayDataAtRequestStart = hasDisplayDataAtRequestStart,
            hasLoadedDisplayData = hasDisplayData,
            requestGeneration = requestGeneration,
            currentGeneration = homeLoadGeneration.get(),
            requestSourceId = sourceId,
            currentRequestedSourceId = currentSourceId
        )
    ) {
        return
    }
    _homePageData.emit(Resource.Success(processHomePageData(displayData)))
    displayDataPublished.element = true
}
