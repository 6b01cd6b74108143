/*
 * Supplies Koin with a DetailPageViewModel, mixing three caller parameters with five scope
 * dependencies.
 */
package com.dalvalio.sakura

import com.dalvalio.sakura.detail.DetailPageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * DetailPageViewModel 的 Koin 构造工厂，参数按顺序从 ParametersHolder 取出
 */
internal object DetailPageViewModelFactory :
    Function2<Scope, ParametersHolder, DetailPageViewModel> {
    /**
     * Arguments are positional, so reordering the constructor changes what each get() resolves;
     * the last is an Int parameter.
     */
    override fun invoke(scope: Scope, parms: ParametersHolder) = DetailPageViewModel(
        parms.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        parms.get(),
        scope.get(),
        parms.get<Int>(),
    )
}
