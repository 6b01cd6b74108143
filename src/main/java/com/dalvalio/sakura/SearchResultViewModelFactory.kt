package com.dalvalio.sakura

import com.dalvalio.sakura.search.SearchResultViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * SearchResultViewModel 的 Koin 构造工厂，两个字符串参数按顺序从 ParametersHolder 取出
 */
internal object SearchResultViewModelFactory : Function2<Scope, ParametersHolder, SearchResultViewModel> {
    /**
     * query is taken before sourceId, so callers must pass the query string first.
     */
    override fun invoke(scope: Scope, parms: ParametersHolder) = SearchResultViewModel(
        query = parms.get(),
        repo = scope.get(),
        sourceId = parms.get(),
        auth = scope.get(),
        guestStore = scope.get(),
    )
}
