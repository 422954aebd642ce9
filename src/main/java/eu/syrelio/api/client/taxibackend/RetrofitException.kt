package eu.syrelio.api.client.taxibackend

import eu.syrelio.api.model.BackendError
import retrofit2.Response
import java.io.IOException

/**
 * A failed backend call as the call adapter reports it: the kind of failure, the HTTP response if
 * there was one, and the backend's error body when it could be read.
 */
class RetrofitException(
    message: String?,
    val response: Response<*>?,
    val kind: Kind,
    cause: Throwable?,
    val backendError: BackendError?
) : RuntimeException(message, cause) {

    enum class Kind {
        /** An IOException while talking to the server. */
        NETWORK,
        /** The server answered with a non-2xx status. */
        HTTP,
        /** Anything else, e.g. a response that could not be converted. */
        UNEXPECTED
    }

    companion object {
        @JvmStatic
        fun httpError(response: Response<*>, backendError: BackendError?): RetrofitException {
            // The backend's own message where it sent one, so that screens showing the error's
            // message show what the backend said.
            val message = backendError?.message ?: "${response.code()} ${response.message()}"
            return RetrofitException(message, response, Kind.HTTP, null, backendError)
        }

        @JvmStatic
        fun networkError(exception: IOException): RetrofitException =
            RetrofitException(exception.message, null, Kind.NETWORK, exception, null)

        @JvmStatic
        fun unexpectedError(exception: Throwable): RetrofitException =
            RetrofitException(exception.message, null, Kind.UNEXPECTED, exception, null)
    }
}
