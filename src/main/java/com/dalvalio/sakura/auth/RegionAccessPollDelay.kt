package com.dalvalio.sakura.auth

/**
 * While blocked the probe repeats every 15 s so access returns quickly; once allowed, the gap
 * doubles per allowed probe from one minute up to 15 minutes.
 */
fun regionAccessPollDelayMs(consecutiveAllowed: Int, blocked: Boolean): Long {
    if (blocked) return 15_000L
    val doublings = (consecutiveAllowed - 1).coerceIn(0, 4)
    return (60_000L shl doublings).coerceAtMost(900_000L)
}
