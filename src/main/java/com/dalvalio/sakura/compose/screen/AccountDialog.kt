/*
 * Builds the account and settings dialog from plain values and callbacks, holding no state of its
 * own except the close row's focus requester. Each setting row shows a label derived from the
 * current value, and the handler it calls receives both that value and the change callback. A
 * label changes only after the owner passes the new value back in. Every visible string goes
 * through localizedText, so the dialog follows the chosen language.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.Text
import com.dalvalio.sakura.auth.AulamaAccount
import com.dalvalio.sakura.compose.common.AulamaCardShape
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.TvLanguage
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.update.TvUpdateChannel

/**
 * Account and settings: who is signed in (or guest), language, hero preview autoplay, update
 * channel, check for update, link a device and sign out. Focus starts on "close", so an accidental
 * Enter right after opening changes nothing.
 */
@Composable
internal fun AccountDialog(
    account: AulamaAccount?,
    language: TvLanguage,
    onLanguageChange: (TvLanguage) -> Unit,
    previewEnabled: Boolean,
    onPreviewEnabledChange: (Boolean) -> Unit,
    updateChannel: TvUpdateChannel,
    onUpdateChannelChange: (TvUpdateChannel) -> Unit,
    isCheckingUpdate: Boolean,
    onCheckUpdate: () -> Unit,
    onDeviceLink: () -> Unit,
    onLogout: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Created in the caller's composition and attached only to the close row; requestDismissFocus
    // targets it.
    val dismissFocus = remember { FocusRequester() }
    // Back or an outside tap calls onDismiss, the same callback as the close row.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .width(420.dp)
                .background(AulamaTvColors.surface, AulamaCardShape)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // A null account falls back to the guest title.
            Text(
                text = localizedText(account?.name ?: "訪客"),
                color = AulamaTvColors.textPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            // Shows the account's email, or its role when the email is blank; a guest sees a note
            // that favourites stay on this TV.
            Text(
                text = localizedText(account?.let { it.email.ifBlank { it.role } } ?: "以訪客身分瀏覽，收藏只存在這台電視"),
                color = AulamaTvColors.textSecondary,
                fontSize = 14.sp,
            )
            // Any language other than Traditional displays as Simplified; the toggle helper gets
            // the current language together with the change callback.
            AccountDialogRow(
                label = "語言",
                value = if (language == TvLanguage.Traditional) "繁體中文" else "簡體中文",
                onClick = AccountDialogLanguageToggle(onLanguageChange, language),
            )
            // The shown value tracks previewEnabled, and the helper gets that current value along
            // with the callback.
            AccountDialogRow(
                label = "首頁預覽自動播放",
                value = if (previewEnabled) "開啟" else "關閉",
                onClick = AccountDialogPreviewToggle(onPreviewEnabledChange, previewEnabled),
            )
            // Any channel other than STABLE displays as the test channel.
            AccountDialogRow(
                label = "更新頻道",
                value = if (updateChannel == TvUpdateChannel.STABLE) "穩定版" else "測試版",
                onClick = AccountDialogUpdateChannelToggle(onUpdateChannelChange, updateChannel),
            )
            // While isCheckingUpdate is true the value reads as checking, but the row still calls
            // onCheckUpdate on every click.
            AccountDialogRow(label = "檢查更新", value = if (isCheckingUpdate) "檢查中…" else "", onClick = onCheckUpdate)
            // Guests are offered sign-in here and "leave guest mode" on the next row; signed-in
            // users get switch account and sign out, with the same callbacks in both cases.
            AccountDialogRow(label = "連結裝置", value = if (account == null) "登入帳號" else "換帳號", onClick = onDeviceLink)
            AccountDialogRow(label = if (account == null) "離開訪客模式" else "登出", value = "", onClick = onLogout)
            // The only row with a focus requester; its click just dismisses.
            AccountDialogRow(label = "關閉", value = "", onClick = onDismiss, modifier = Modifier.focusRequester(dismissFocus))
        }
        // Inside the dialog's own composition, so the requester is attached when it runs.
        LaunchedEffect(Unit) { requestDismissFocus(dismissFocus) }
    }
}
