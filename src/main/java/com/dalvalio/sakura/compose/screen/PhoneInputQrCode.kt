/*
 * Shows the phone-input page's QR code and address, reading the address from
 * WebServerContext.serverUrl as Compose state so the code redraws whenever the server's address
 * changes.
 */
package com.dalvalio.sakura.compose.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.tv.material3.MaterialTheme
import androidx.tv.material3.Text
import com.dalvalio.sakura.R
import com.dalvalio.sakura.compose.common.AulamaTvColors
import com.dalvalio.sakura.compose.common.localizedText
import com.dalvalio.sakura.http.WebServerContext

/**
 * QR code of the phone-input page with its address. Nothing is drawn while the server has no
 * address, since an empty text cannot be encoded.
 */
@Composable
internal fun PhoneInputQrCode() {
    val serverUrl = WebServerContext.serverUrl.collectAsState()
    // Returning here, before the remember below, means no bitmap is ever built for an empty
    // address.
    if (serverUrl.value.isEmpty()) return
    // Keyed on the address text, so the bitmap is rebuilt only when the address changes and not on
    // every recomposition of the column.
    val qr = remember(serverUrl.value) { createQrBitmap(serverUrl).asImageBitmap() }
    Column {
        // The address doubles as the image's spoken name, so the QR code reads out the same text
        // that is printed under it.
        Image(qr, contentDescription = serverUrl.value, modifier = Modifier.size(160.dp))
        Text(localizedText(stringResource(R.string.search_mobile_input)), style = MaterialTheme.typography.titleMedium)
        Text(serverUrl.value, color = AulamaTvColors.textSecondary, style = MaterialTheme.typography.bodySmall)
    }
}
