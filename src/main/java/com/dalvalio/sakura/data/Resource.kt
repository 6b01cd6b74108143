/*
 * Models a load outcome as one of three states: success carrying data, error carrying a message,
 * or loading. Error and Loading extend Resource<Nothing>, so they fit any Resource<T>.
 */
package com.dalvalio.sakura.data

import androidx.compose.runtime.Immutable

@Immutable
sealed class Resource<out T> {

    data class Success<T>(val data: T) : Resource<T>()

    data class Error(val message: String) : Resource<Nothing>()

    @Immutable
    data class Loading(val silent: Boolean = false) : Resource<Nothing>()

    /**
     * Only Success yields data, so Error and Loading both return null.
     */
    fun getOrNull(): T? = if (this is Success) this.data else null
    fun isSuccess() = this is Success
    fun isError() = this is Error
    fun isLoading() = this is Loading

    companion object {
        // Shared non-silent loading state
        val Loading = Resource.Loading(false)
    }
}
