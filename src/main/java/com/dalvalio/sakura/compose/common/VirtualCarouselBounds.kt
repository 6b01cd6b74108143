package com.dalvalio.sakura.compose.common

/** Item count a looping carousel of [size] items lays out. */
fun virtualCarouselCount(size: Int): Int = size * VIRTUAL_CAROUSEL_COPIES

/** First virtual index of the middle copy, where a looping carousel starts. */
fun virtualCarouselStart(size: Int): Int = size * (VIRTUAL_CAROUSEL_COPIES / 2)
