/*
 * Click handler that asks the auth repository to skip the region restriction. If the call reports
 * Allowed, it resumes authentication and loads home data without a forced refresh. It uses the
 * same regionRetrying busy flag as the retry handler: a click while the flag is true is ignored.
 */
package com.dalvalio.sakura.home

import androidx.compose.runtime.MutableState
import com.dalvalio.sakura.auth.AuthViewModel
import com.dalvalio.sakura.auth.RegionAccessProbeResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SkipRegionRestrictionClick(
    private val regionRetrying: MutableState<Boolean>,
    private val composeScope: CoroutineScope,
    private val activity: MainActivity,
    private val authViewModelDelegate: Lazy<AuthViewModel>,
    private val viewModelDelegate: Lazy<HomeViewModel>,
) : () -> Unit {
    override fun invoke() {
        if (!regionRetrying.value) composeScope.launch {
            regionRetrying.value = true
            try {
                val result = activity.authRepository.skipRegionRestriction()
                if (result == RegionAccessProbeResult.Allowed) {
                    authViewModelDelegate.value.resumeAfterRegionAccess()
                    viewModelDelegate.value.loadData(forceRefresh = false)
                }
            } finally {
                // Clearing the flag in finally means an exception or cancellation during the call
                // cannot leave the flag stuck at true.
                regionRetrying.value = false
            }
        }
    }
}
