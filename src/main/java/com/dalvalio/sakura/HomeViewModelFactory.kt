/*
 * Supplies Koin with a HomeViewModel whose four dependencies all resolve from the scope; nothing
 * is read from the parameters.
 */
package com.dalvalio.sakura

import com.dalvalio.sakura.home.HomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HomeViewModelFactory: Function2<Scope, ParametersHolder, HomeViewModel> {
    override fun invoke(scope: Scope, parms: ParametersHolder) = HomeViewModel(
        repo = scope.get(),
        auth = scope.get(),
        dao = scope.get(),
        guestStore = scope.get(),
    )
}
