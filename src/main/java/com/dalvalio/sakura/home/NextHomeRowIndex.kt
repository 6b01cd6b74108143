package com.dalvalio.sakura.home

/** The row a signed step lands on, or null when there is no move (step 0 or past either end). */
fun nextHomeRowIndex(current: Int, step: Int, size: Int): Int? =
    (current + step).takeIf { step != 0 && it in 0 until size }
