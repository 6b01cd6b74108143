/*
 * Supplies Koin with a VideoPlayerViewModel: the player argument comes from caller parameters,
 * while repository, DAO, auth and playback sync queue resolve from the scope.
 */
package com.dalvalio.sakura

import com.dalvalio.sakura.player.VideoPlayerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * VideoPlayerViewModel 的 Koin 构造工厂
 */
internal object VideoPlayerViewModelFactory :
    Function2<Scope, ParametersHolder, VideoPlayerViewModel> {
    override fun invoke(scope: Scope, parms: ParametersHolder) = VideoPlayerViewModel(
        arg = parms.get(),
        repo = scope.get(),
        dao = scope.get(),
        auth = scope.get(),
        playbackSyncQueue = scope.get()
    )
}
