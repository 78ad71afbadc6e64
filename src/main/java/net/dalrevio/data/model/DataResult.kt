package net.dalrevio.data.model

sealed class DataResult<out T> {
    /**
     * A single shared instance, so compare it with is or ==.
     */
    object Loading : DataResult<Nothing>()
    data class Success<T>(val data: T) : DataResult<T>()
    data class Failure(val exception: Exception) : DataResult<Nothing>()
}

/** Transforms the data of a Success; Loading and Failure pass through unchanged. */
inline fun <T, R> DataResult<T>.mapSuccess(transform: (T) -> R): DataResult<R> = when (this) {
    is DataResult.Success -> DataResult.Success(transform(data))
    is DataResult.Failure -> this
    // Loading and Failure are DataResult<Nothing>, so they fit any R without a cast.
    DataResult.Loading -> DataResult.Loading
}
