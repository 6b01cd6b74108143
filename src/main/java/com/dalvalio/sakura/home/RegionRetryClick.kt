/*
 * Click handler that re-checks region access in a coroutine on the supplied scope. When access
 * comes back Allowed, it resumes authentication and loads home data without a forced refresh. The
 * regionRetrying state acts as a busy flag: a click while it is true is ignored, and the flag
 * stays raised while the probe runs.
 */
package com.dalvalio.sakura.home

import androidx.compose.runtime.MutableState
import com.dalvalio.sakura.auth.AuthViewModel
import com.dalvalio.sakura.auth.RegionAccessProbeResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RegionRetryClick(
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
                val result = activity.authRepository.probeRegionAccess(useCachedBlock = true)
                // Any result other than Allowed ends the attempt with nothing changed except the
                // flag being cleared.
                if (result == RegionAccessProbeResult.Allowed) {
                    authViewModelDelegate.value.resumeAfterRegionAccess()
                    viewModelDelegate.value.loadData(forceRefresh = false)
                }
            } finally {
                regionRetrying.value = false
            }
        }
    }
}
