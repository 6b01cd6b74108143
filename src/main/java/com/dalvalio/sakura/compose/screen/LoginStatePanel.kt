/*
 * Builds the login screen's action area for the current AuthUiState: a QR code and user code while
 * awaiting approval, a waiting note while the code is requested, retry after a failure or a region
 * block, and otherwise a login option plus a guest option. Each branch attaches firstButton to one
 * button. A LaunchedEffect keyed on the state's class requests focus on it whenever the kind of
 * state changes. guestFocused is written only by the default branch's guest button.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dalvalio.sakura.auth.AuthUiState
import com.dalvalio.sakura.compose.common.AulamaActionButton
import com.dalvalio.sakura.compose.common.AulamaCardShape
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.compose.common.safelyRequestFocus

/** One state's panel on the login screen; the first button takes focus so OK acts at once. */
@Composable
internal fun LoginStatePanel(
    state: AuthUiState,
    copy: WelcomeCopy,
    onLogin: () -> Unit,
    onRetry: () -> Unit,
    onContinueGuest: () -> Unit,
    onSkipRegionRestriction: () -> Unit,
    guestFocused: MutableState<Boolean>,
) {
    val firstButton = remember { FocusRequester() }
    // Keyed on the class rather than the state. An update within the same kind, such as a new
    // Failed message, does not pull focus back.
    LaunchedEffect(state::class) { firstButton.safelyRequestFocus() }
    // Only the guest button in the final branch carries this modifier.
    val guest = Modifier.onFocusChanged { guestFocused.value = it.hasFocus }
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        when (state) {
            is AuthUiState.AwaitingApproval -> {
                // The QR bitmap is rebuilt only when the URI changes. createQrBitmap receives the
                // URI wrapped in a new state each time.
                val qr = remember(state.qrUri) { createQrBitmap(mutableStateOf(state.qrUri)).asImageBitmap() }
                Row(horizontalArrangement = Arrangement.spacedBy(20.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The QR sits on a padded square filled with the primary text colour.
                    Image(qr, localizedText("登入 QR Code"), Modifier.size(148.dp).background(AulamaTvColors.textPrimary, AulamaCardShape).padding(6.dp))
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Text(localizedText("用手機掃描，或前往"), color = AulamaTvColors.textSecondary, fontSize = 14.sp)
                        Text(state.verificationUri, color = AulamaTvColors.textPrimary, fontSize = 16.sp)
                        Text(localizedText("輸入登入碼"), color = AulamaTvColors.textSecondary, fontSize = 14.sp)
                        // The user code uses the largest font in the panel.
                        Text(state.userCode, color = AulamaTvColors.textPrimary, fontSize = 34.sp)
                        LoginPulseBar()
                        Text(localizedText("等待手機確認…"), color = AulamaTvColors.textSecondary, fontSize = 13.sp)
                    }
                }
                // While awaiting approval, the guest button takes focus, so OK continues as a
                // guest.
                AulamaActionButton(copy.guestButton, onContinueGuest, AulamaTvColors.outline, Modifier.focusRequester(firstButton))
            }
            // Matched by equality rather than with is.
            AuthUiState.RequestingCode -> {
                Text(localizedText("正在取得登入碼…"), color = AulamaTvColors.textPrimary, fontSize = 18.sp)
                LoginPulseBar()
                AulamaActionButton(copy.guestButton, onContinueGuest, AulamaTvColors.outline, Modifier.focusRequester(firstButton))
            }
            is AuthUiState.Failed -> {
                Text(localizedText(state.message), color = AulamaTvColors.textPrimary, fontSize = 18.sp)
                // Retry takes focus here, and the guest button follows without a requester.
                AulamaActionButton("重試", onRetry, AulamaTvColors.accent, Modifier.focusRequester(firstButton))
                AulamaActionButton(copy.guestButton, onContinueGuest, AulamaTvColors.outline)
            }
            is AuthUiState.RegionBlocked -> {
                Text(localizedText("目前所在地區無法使用此服務"), color = AulamaTvColors.textPrimary, fontSize = 20.sp)
                // The extra line appears only for a non-blank message.
                if (state.block.message.isNotBlank()) {
                    Text(localizedText(state.block.message), color = AulamaTvColors.textSecondary, fontSize = 14.sp)
                }
                AulamaActionButton("重試", onRetry, AulamaTvColors.accent, Modifier.focusRequester(firstButton))
                // The skip button appears only when the block allows skipping.
                if (state.block.canSkip) AulamaActionButton("略過並繼續", onSkipRegionRestriction, AulamaTvColors.outline)
            }
            else -> {
                // In every remaining state, login comes first and gets focus, with the recommended
                // badge beside it.
                LoginOption(copy.loginDescription, copy.loginHint, copy.recommendedBadge) {
                    AulamaActionButton(copy.loginButton, onLogin, AulamaTvColors.accent, Modifier.focusRequester(firstButton))
                }
                LoginOption(copy.guestDescription, copy.guestHint, null) {
                    AulamaActionButton(copy.guestButton, onContinueGuest, AulamaTvColors.outline, guest)
                }
            }
        }
    }
}

/**
 * Lays out a button with an optional badge to its right and two lines of text below. A null badge
 * is simply left out.
 */
@Composable
private fun LoginOption(description: String, hint: String, badge: String?, button: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            button()
            if (badge != null) Text(localizedText(badge), color = AulamaTvColors.accent, fontSize = 12.sp)
        }
        Text(localizedText(description), color = AulamaTvColors.textSecondary, fontSize = 13.sp)
        // The hint is dimmer than the description, at 70% alpha.
        Text(localizedText(hint), color = AulamaTvColors.textSecondary.copy(alpha = 0.7f), fontSize = 12.sp)
    }
}
