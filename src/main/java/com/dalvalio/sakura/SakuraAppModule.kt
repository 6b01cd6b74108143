package com.dalvalio.sakura

import com.dalvalio.sakura.SakuraApplication.KoinOkHttpClient
import com.dalvalio.sakura.auth.AulamaAuthRepository
import com.dalvalio.sakura.auth.AulamaAuthStorage
import com.dalvalio.sakura.auth.GuestLibraryStore
import com.dalvalio.sakura.auth.SharedPreferencesAuthStorage
import com.dalvalio.sakura.detail.DetailPageCache
import com.dalvalio.sakura.http.PosterFallbackInterceptor
import com.dalvalio.sakura.update.TvUpdateChecker
import com.dalvalio.sakura.update.TvUpdateManager
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.qualifier
import org.koin.dsl.module

/**
 * The app's repositories, stores, queues and OkHttp clients. Every client is built by
 * sakuraClientBuilder, so the stand-in redirect (tests and the start command only) reaches all.
 */
internal val sakuraAppModule = module {
    // The unqualified client serves the catalogue; the API shares its connections.
    single { sakuraClientBuilder().build() }
    single(qualifier(KoinOkHttpClient.API)) { get<OkHttpClient>() }
    single(qualifier(KoinOkHttpClient.MEDIA)) { get<OkHttpClient>().newBuilder().readTimeout(30, TimeUnit.SECONDS).build() }
    single(qualifier(KoinOkHttpClient.UPDATE)) { get<OkHttpClient>().newBuilder().readTimeout(60, TimeUnit.SECONDS).build() }
    // The poster fallback runs before the redirect, so it still sees the real poster addresses.
    single(qualifier(KoinOkHttpClient.IMAGE)) {
        sakuraClientBuilder(PosterFallbackInterceptor())
            .cache(Cache(File(androidContext().cacheDir, "posters"), 64L * 1024 * 1024))
            .build()
    }

    single { DetailPageCache(File(androidContext().cacheDir, "detail-pages")) }
    single<AulamaAuthStorage> { SharedPreferencesAuthStorage(androidContext()) }
    single { GuestLibraryStore(androidContext()) }
    single { AulamaAuthRepository(get(qualifier(KoinOkHttpClient.API)), get(), get()) }
    single { TvUpdateChecker(get(qualifier(KoinOkHttpClient.UPDATE))) }
    single { TvUpdateManager(androidContext(), get(qualifier(KoinOkHttpClient.UPDATE))) }

    single { com.dalvalio.sakura.compose.common.TvSettingsStore(androidContext()) }
    single { com.dalvalio.sakura.auth.SearchHistorySyncQueue(androidContext()) }
    single { com.dalvalio.sakura.auth.PlaybackHistorySyncQueue(androidContext()) }
    single { com.dalvalio.sakura.repo.CycaniSource(get(), get()) }
    single { com.dalvalio.sakura.repo.WebPageRepository(listOf(get<com.dalvalio.sakura.repo.CycaniSource>())) }
}
