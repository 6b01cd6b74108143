package com.dalvalio.sakura.compose.common

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** Shared corner shape, so the border, shadow and clip of a card line up. */
val AulamaCardShape: Shape = RoundedCornerShape(12.dp)
