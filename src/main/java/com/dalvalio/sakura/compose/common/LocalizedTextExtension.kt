package com.dalvalio.sakura.compose.common

import androidx.compose.runtime.Composable

/** Extension form some screens use; same conversion as [localizedText]. */
@Composable
fun String.localizedText(): String = localizedText(this)
