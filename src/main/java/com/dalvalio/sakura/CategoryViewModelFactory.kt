/*
 * Supplies Koin with a CategoryViewModel built from a scoped repository and caller-passed
 * arguments.
 */
package com.dalvalio.sakura

import com.dalvalio.sakura.home.CategoryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * CategoryViewModel 的 Koin 构造工厂
 */
internal object CategoryViewModelFactory : Function2<Scope, ParametersHolder, CategoryViewModel> {
    /**
     * args must be supplied in the parameters given when the view model is requested.
     */
    override fun invoke(scope: Scope, parms: ParametersHolder) = CategoryViewModel(
        repo = scope.get(),
        args = parms.get(),
    )
}
