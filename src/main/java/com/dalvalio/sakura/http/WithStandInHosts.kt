package com.dalvalio.sakura.http

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient

/**
 * Points every outside host at the stand-in named by the system property `sakura.standIn`
 * (e.g. http://127.0.0.1:8931), which only the start command and the tests set; without it the
 * builder is returned unchanged, so the app keeps talking to its real servers.
 */
fun OkHttpClient.Builder.withStandInHosts(): OkHttpClient.Builder {
    val target = System.getProperty("sakura.standIn")?.toHttpUrlOrNull() ?: return this
    return addInterceptor(StandInHostInterceptor(target))
}
