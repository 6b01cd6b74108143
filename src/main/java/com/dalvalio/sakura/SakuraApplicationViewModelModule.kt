/*
 * Registers each screen's view model in a Koin module as a factory, so every injection creates a
 * new instance rather than sharing one. Some entries pass a prebuilt definition object; the others
 * use inline lambdas that resolve constructor arguments from the container.
 */
package com.dalvalio.sakura

import com.dalvalio.sakura.auth.AuthViewModel
import com.dalvalio.sakura.detail.DetailPageViewModel
import com.dalvalio.sakura.history.HistoryViewModel
import com.dalvalio.sakura.home.CategoryViewModel
import com.dalvalio.sakura.home.HomeViewModel
import com.dalvalio.sakura.player.VideoPlayerViewModel
import com.dalvalio.sakura.search.SearchResultViewModel
import com.dalvalio.sakura.search.SearchViewModel
import com.dalvalio.sakura.timeline.TimelineViewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.onOptions

/**
 * As a (Module) -> Unit, it can be passed wherever a Module.() -> Unit declaration is expected.
 */
internal object SakuraApplicationViewModelModule : (Module) -> Unit {

    override fun invoke(module: Module) {
        module.factory<DetailPageViewModel>(definition = DetailPageViewModelFactory)
        module.factory<VideoPlayerViewModel>(definition = VideoPlayerViewModelFactory)
        module.factory {
            // The lambda hands its resolution scope (this) and the injection call's parameters
            // (it) to HomeViewModelFactory.
            HomeViewModelFactory(this, it)
        }.onOptions()
        module.factory {
            // Each get() is resolved by its constructor parameter's type, so each dependency must
            // be registered, or creation fails.
            AuthViewModel(get(), get())
        }.onOptions()

        module.factory<SearchViewModel>(definition = SearchViewModelFactory)

        module.factory<TimelineViewModel>(definition = TimelineViewModelFactory)
        module.factory {
            HistoryViewModel(
                get(),
                get(),
                get(),
                get(),
            )
        }.onOptions()
        module.factory<SearchResultViewModel>(definition = SearchResultViewModelFactory)
        module.factory<CategoryViewModel>(definition = CategoryViewModelFactory)
    }
}
