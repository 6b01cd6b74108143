package com.dalvalio.sakura.home

/** One seed per six-hour window, so the welcome copy and artwork change with the refresh loop. */
fun welcomeContentSeed(nowMs: Long): Int = (nowMs / 21_600_000L).toInt()
