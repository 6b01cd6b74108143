/*
 * Resolves an AulamaAuthRepository from the Koin scope of the given ComponentCallbacks each time
 * it is called, as a plain function value.
 */
package com.dalvalio.sakura.home

import android.content.ComponentCallbacks
import com.dalvalio.sakura.auth.AulamaAuthRepository
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AuthRepositoryLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> AulamaAuthRepository {
    /**
     * Nothing is cached, so every invoke does a fresh scope lookup with the stored qualifier and
     * parameter factory.
     */
    override fun invoke(): AulamaAuthRepository =
        callbacks.getKoinScope().get(qualifier = qualifier, parameters = parameters)
}
