package com.dalvalio.sakura.home

/** A card focused a moment ago becomes the hero only if the user is still on its row. */
fun shouldPublishFocusedHomeCard(rowIndex: Int, focusedRowIndex: Int?): Boolean = focusedRowIndex == rowIndex
