/*
 * A three-state async result: loaded data, an error message, or loading.
 */
package com.solnetix.app.utils

sealed class NetworkResult<T> {
    data class Success<T>(val data: T) : NetworkResult<T>()
    data class Error<T>(val message: String) : NetworkResult<T>()
    class Loading<T> : NetworkResult<T>()
}
