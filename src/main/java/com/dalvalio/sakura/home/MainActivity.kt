/*
 * Registers the update manager's install-status receiver, sets the Compose content, then drives
 * that content through the mutable states below: it clears brandShown once the minimum brand time
 * has passed, probes region access while the activity is started, and on a fresh start runs a
 * silent update check. The composable only reads these fields, so every change made here shows up
 * at its next recomposition. Update checks share the isCheckingForUpdate flag, so at most one runs
 * at a time. The first-launch prompt's state lives in a private preferences file and is read once,
 * in onCreate.
 */
package com.dalvalio.sakura.home

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dalvalio.sakura.auth.AulamaAuthRepository
import com.dalvalio.sakura.auth.AuthEntryPolicy
import com.dalvalio.sakura.auth.AuthViewModel
import com.dalvalio.sakura.auth.recoverUnlessCancelled
import com.dalvalio.sakura.compose.common.ChineseText
import com.dalvalio.sakura.compose.common.TvSettingsStore
import com.dalvalio.sakura.compose.theme.setAulamaTvContent
import com.dalvalio.sakura.extend.showShortToast
import com.dalvalio.sakura.update.TvUpdate
import com.dalvalio.sakura.update.TvUpdateCheckResult
import com.dalvalio.sakura.update.TvUpdateChecker
import com.dalvalio.sakura.update.TvUpdateManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The launcher activity: the brand, then the auth gate (login screen or home), the region poll,
 * the update offer and the first-launch prompt.
 */
class MainActivity : ComponentActivity() {
    val authRepository: AulamaAuthRepository by lazy(AuthRepositoryLookup(this, null, null))
    internal val viewModelDelegate: Lazy<HomeViewModel> = lazy { HomeViewModelProvider(this, null, null, null)() as HomeViewModel }
    internal val authViewModelDelegate: Lazy<AuthViewModel> = lazy { AuthViewModelProvider(this, null, null, null)() as AuthViewModel }
    val updateManager: TvUpdateManager by inject()
    private val updateChecker: TvUpdateChecker by inject()
    private val settings: TvSettingsStore by inject()

    /**
     * A non-null value makes MainActivityContent show UpdateOffer; only an Available check result
     * sets it.
     */
    val availableUpdate: MutableState<TvUpdate?> = mutableStateOf(null)
    val isCheckingForUpdate: MutableState<Boolean> = mutableStateOf(false)
    internal val showFirstLaunchSupport = mutableStateOf(false)
    internal val brandShown = mutableStateOf(true)
    /**
     * Read from elapsedRealtime, which moves on its own and is not changed by wall-clock
     * adjustments, so the remaining brand time cannot go negative or jump when the clock changes.
     */
    private val startedAtMs = SystemClock.elapsedRealtime()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PlatformApiOutline.registerReceiver(
            this,
            updateManager.statusReceiver,
            IntentFilter(TvUpdateManager.ACTION_INSTALL_STATUS),
            Context.RECEIVER_NOT_EXPORTED,
        )
        // A missing key reads false, so the prompt shows until dismissFirstLaunchSupport stores
        // true.
        showFirstLaunchSupport.value = !supportPreferences().getBoolean(KEY_SUPPORT_SEEN, false)
        setAulamaTvContent { MainActivityContent(this)() }
        // The brand stays up at least AuthEntryPolicy.MIN_BRAND_DISPLAY_MS from the activity's start.
        lifecycleScope.launch {
            delay(AuthEntryPolicy.remainingBrandDisplayMs(startedAtMs, SystemClock.elapsedRealtime()))
            brandShown.value = false
        }
        // The region is probed only while the app is in front.
        lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { pollRegionAccess() } }
        // savedInstanceState is null only on a fresh start, so a recreated activity does not check
        // again.
        if (savedInstanceState == null) startUpdateCheck(announce = false)
    }

    override fun onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; runCatching keeps that from
        // stopping super.onDestroy.
        runCatching { unregisterReceiver(updateManager.statusReceiver) }
        super.onDestroy()
    }

    /** The account dialog's check: the same behaviour as checkForUpdateManually. */
    fun checkUpdate() = checkForUpdateManually()

    fun checkForUpdateManually() = startUpdateCheck(announce = true)

    fun dismissFirstLaunchSupport() {
        supportPreferences().edit().putBoolean(KEY_SUPPORT_SEEN, true).apply()
        showFirstLaunchSupport.value = false
    }

    /** The start-up check stays silent; an asked-for check also says "up to date" or that it failed. */
    private fun startUpdateCheck(announce: Boolean) {
        // Both the silent and the asked-for check use this flag, so asking while the start-up
        // check runs is dropped with no toast.
        if (isCheckingForUpdate.value) return
        isCheckingForUpdate.value = true
        lifecycleScope.launch {
            // The recovery lambda gives null, which the when below treats as a failed check.
            val result = recoverUnlessCancelled({ null }) { updateChecker.check(settings.updateChannel.value) }
            // Cleared before the result is handled, so the next request is not blocked by the
            // offer or the toast.
            isCheckingForUpdate.value = false
            when (result) {
                is TvUpdateCheckResult.Available -> availableUpdate.value = result.update
                TvUpdateCheckResult.UpToDate -> if (announce) toast("已是最新版本")
                null -> if (announce) toast("檢查更新失敗，請稍後再試")
            }
        }
    }

    private fun toast(text: String) = showShortToast(ChineseText.convert(text, settings.language.value))

    private fun supportPreferences() = getSharedPreferences("first_launch", MODE_PRIVATE)

    private companion object {
        const val KEY_SUPPORT_SEEN = "support_seen"
    }
}
