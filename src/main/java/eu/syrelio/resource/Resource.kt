package eu.syrelio.resource

/**
 * A wrapper for loadable resources. It can be one of:
 * - [Loading]: The resource is currently being loaded
 * - [Success]: The resource was successfully loaded.
 * - [Error]: There was an error while loading the resource.
 * - [Empty]: A placeholder without data.
 *
 * Distinguishing the different resource states is useful for UX improvements:
 * A successfully loaded resource can be shown without any additional information, while
 * while the resource is loading progress needs to be shown and an loading error otherwise
 * needs to be displayed.
 *
 * The resource may or may not contain data. This is especially the case in the [Loading] and
 * [Error] states.
 */
sealed class Resource<T>(open val data: T?) {

    /**
     * Creates a [Resource] of type [Loading], [Error], [Success] or [Empty] from another [Resource] by setting
     * [Resource.data] to [data]. [data] must not be null for [Success] as this leads to a [NullPointerException].
     */
    fun <R> convertType(data: R?): Resource<R> = when (this) {
        is Loading -> Loading(data)
        is Error -> Error(data, error)
        is Success -> Success(data!!)
        is Empty -> Empty()
    }

    /**
     * Convenience method to replace the data in the current resource with [data].
     * If the current resource is a [Success] and [data] is null, the current data is kept.
     */
    fun withData(data: T?): Resource<T> = when (this) {
        is Loading -> copy(data)
        is Error -> copy(data)
        is Success -> copy(data ?: this.data)
        is Empty -> Empty()
    }

    /**
     * A placeholder resource.
     */
    class Empty<T> : Resource<T>(null) {
        /**
         * Empty does not override equals, so two Empty instances compare by identity.
         */
        override fun toString() = "∅"
    }

    /**
     * Represents the erroneous state of [Resource].
     * May contain the recent, inaccurate or outdated data,
     * or could be null if there was an error while loading
     * and there is no data to display.
     *
     * @param data The recent, inaccurate or outdated data.
     * @param error The underlying `Throwable` causing this
     * [Error] state.
     */
    class Error<T>(override val data: T? = null, val error: Throwable) : Resource<T>(data) {
        /**
         * Omitted arguments keep this instance's data and error.
         */
        fun copy(data: T? = this.data, error: Throwable = this.error) = Error(data, error)
        override fun toString() = "❌ $data; error=$error"
        /**
         * Throwable does not override equals, so two Errors are equal only when they hold the same
         * exception instance.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            // Type arguments are erased, so Errors of different element types match when data and
            // error match.
            if (other is Error<*>) {
                if (data == other.data && error == other.error) {
                    return true
                }
            }
            return false
        }

        override fun hashCode(): Int {
            // Null data hashes as 0, consistent with equals.
            var result = data?.hashCode() ?: 0
            result = 31 * result + error.hashCode()
            return result
        }
    }

    /**
     * Represents the loading state of [Resource].
     * May contain recent, inaccurate or outdated data
     * or could be null if there is no data to display during
     * loading.
     */
    class Loading<T>(override val data: T? = null) : Resource<T>(data) {
        fun copy(data: T?) = Loading(data)

        override fun toString() = "↺ $data"

        /**
         * Only another Loading can be equal; a Success with the same data is not.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            // Because of erasure, any two Loading(null) values are equal regardless of type
            // argument.
            if (other is Loading<*>) {
                if (data == other.data) {
                    return true
                }
            }
            return false
        }

        override fun hashCode(): Int {
            return data?.hashCode() ?: 0
        }
    }

    /**
     * Represents the successful state of [Resource].
     *
     * @param data The received data.
     */
    class Success<T>(override val data: T) : Resource<T>(data) {
        /**
         * Unlike the other states, data has no default, so a value must always be passed.
         */
        fun copy(data: T) = Success(data)

        override fun toString() = "✔ $data"

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other is Success<*>) {
                if (data == other.data) {
                    return true
                }
            }
            return false
        }

        override fun hashCode(): Int {
            // T may itself be a nullable type, so data can still be null here.
            return data?.hashCode() ?: 0
        }
    }
}
