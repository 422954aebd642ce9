package eu.syrelio.api.client.taxibackend

import eu.syrelio.api.model.BackendError

object BackendErrors {

    /**
     * The backend's error body carried by a failed call, or null when the failure did not come
     * with one (network errors, unreadable bodies, other exceptions).
     */
    @JvmStatic
    fun toBackendError(throwable: Throwable?): BackendError? =
        (throwable as? RetrofitException)?.backendError
}
