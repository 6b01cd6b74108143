package com.dalvalio.sakura

import android.app.Activity
import android.app.Application
import android.content.Context
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.dalvalio.sakura.http.WebServerContext
import java.lang.ref.WeakReference
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.qualifier
import org.koin.dsl.module

/**
 * Starts Koin with the Room block, the view models and the app module, keeps the resumed activity
 * for remote playback, and gives Coil the poster client.
 */
class SakuraApplication : Application(), ImageLoaderFactory {
    /** The resumed activity; a phone's play request opens the player on it. */
    val currentActivity: WeakReference<Activity>
        get() = Companion.currentActivity

    override fun onCreate() {
        super.onCreate()
        context = this
        registerActivityLifecycleCallbacks(CurrentActivityTracker())
        // A host that builds the application again in one process (the tests) must not meet the
        // previous graph.
        stopKoin()
        startKoin {
            androidContext(this@SakuraApplication)
            modules(
                module(moduleDeclaration = roomModuleBlock),
                module(moduleDeclaration = SakuraApplicationViewModelModule),
                sakuraAppModule,
            )
        }
        WebServerContext.start()
        WebServerContext.playRequestHandler = StartRemotePlaybackBlock(this)
    }

    /** Posters load through the client that tries the API's image cache first. */
    override fun newImageLoader(): ImageLoader =
        ImageLoader.Builder(this)
            .okHttpClient { GlobalContext.get().get(qualifier(KoinOkHttpClient.IMAGE)) }
            .build()

    /** Qualifiers of the app's OkHttp clients in Koin. */
    enum class KoinOkHttpClient {
        API,
        MEDIA,
        IMAGE,
        UPDATE,
    }

    companion object {
        lateinit var context: Context
            private set

        var currentActivity: WeakReference<Activity> = WeakReference(null)
            internal set
    }
}
