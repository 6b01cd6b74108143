package com.dalvalio.sakura.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.dalvalio.sakura.compose.common.AulamaActionButton
import com.dalvalio.sakura.compose.common.AulamaCardShape
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText

/**
 * Shown once, on the first start: how to use the app with a remote and the two ways in. It sits
 * in a corner and takes no focus, so it never blocks the screen under it; each choice also
 * dismisses it for good.
 */
@Composable
internal fun FirstLaunchSupportPrompt(onSignIn: () -> Unit, onGuest: () -> Unit, onDismiss: () -> Unit, signedIn: Boolean) {
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.BottomEnd) {
        Column(
            Modifier.widthIn(max = 420.dp).background(AulamaTvColors.surfaceRaised, AulamaCardShape).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(localizedText("使用提示"), color = AulamaTvColors.textPrimary, fontSize = 18.sp)
            Text(
                localizedText("用方向鍵瀏覽，按確認鍵開啟，按返回鍵回到上一頁；帳號、更新與語言都在首頁的帳號選單裡。"),
                color = AulamaTvColors.textSecondary,
                fontSize = 13.sp,
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                AulamaActionButton("知道了", onDismiss, AulamaTvColors.accent)
                if (!signedIn) {
                    AulamaActionButton("立即登入", { onSignIn(); onDismiss() }, AulamaTvColors.outline)
                    AulamaActionButton("先逛逛", { onGuest(); onDismiss() }, AulamaTvColors.outline)
                }
            }
        }
    }
}
