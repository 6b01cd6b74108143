/*
 * Supplies Koin with a SearchViewModel, taking the DAO, auth and sync queue from the scope.
 */
package com.dalvalio.sakura

import com.dalvalio.sakura.search.SearchViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * SearchViewModel 的 Koin 构造工厂
 */
internal object SearchViewModelFactory : Function2<Scope, ParametersHolder, SearchViewModel> {
    /**
     * initKeyword is the only value read from the parameters, so the requester must pass it.
     */
    override fun invoke(scope: Scope, parms: ParametersHolder) = SearchViewModel(
        dao = scope.get(),
        auth = scope.get(),
        searchHistorySyncQueue = scope.get(),
        initKeyword = parms.get(),
    )
}
