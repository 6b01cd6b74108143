package com.dalvalio.sakura.update

/** One release newer than the running app, with the package address and its SHA-256. */
data class TvUpdate(
    val versionCode: Int,
    val versionName: String,
    val apkUrl: String,
    val sha256: String,
    val notes: String,
)
