package com.dalvalio.sakura

import com.dalvalio.sakura.http.withStandInHosts
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/** The one recipe for the app's clients: the given interceptors first, the stand-in redirect last. */
internal fun sakuraClientBuilder(vararg first: Interceptor): OkHttpClient.Builder =
    first.fold(OkHttpClient.Builder()) { builder, interceptor -> builder.addInterceptor(interceptor) }
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .withStandInHosts()
