/*
 * Builds the AuthViewModel through Koin when invoked, storing it in the activity's ViewModelStore
 * and resolving its dependencies from the activity's Koin scope with the given qualifier and
 * parameters.
 */
package com.dalvalio.sakura.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.dalvalio.sakura.auth.AuthViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class AuthViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> ViewModel {
    /**
     * When the caller supplies an extras producer, its extras are used; otherwise the activity's
     * default creation extras are used.
     */
    override fun invoke(): ViewModel =
        resolveViewModel(
            vmClass = AuthViewModel::class,
            viewModelStore = activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters,
        )
}
