/*
 * Supplies Koin with a TimelineViewModel, taking its repository from the scope and its arguments
 * from the caller's parameters.
 */
package com.dalvalio.sakura

import com.dalvalio.sakura.timeline.TimelineViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * TimelineViewModel 的 Koin 构造工厂
 */
internal object TimelineViewModelFactory : Function2<Scope, ParametersHolder, TimelineViewModel> {
    override fun invoke(scope: Scope, parms: ParametersHolder) = TimelineViewModel(
        repo = scope.get(),
        args = parms.get(),
    )
}
