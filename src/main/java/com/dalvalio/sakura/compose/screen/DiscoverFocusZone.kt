package com.dalvalio.sakura.compose.screen

/** Which part of the discover grid last held focus; BACK and focus restore read it. */
enum class DiscoverFocusZone { TOP_NAVIGATION, RESULTS }
