/*
 * get accepts only the five RxJava types and returns null for any other, so Retrofit tries later
 * factories. For accepted types it wraps the adapter registered after this one in
 * ErrorMappingCallAdapter. That adapter's adapt adds onErrorResumeNext to whichever reactive type
 * the delegate built. map turns each error into a RetrofitException, and readError parses HTTP
 * error bodies with Retrofit's own converter.
 */
package eu.syrelio.api.client.taxibackend

import eu.syrelio.api.model.BackendError
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.Type

/**
 * Wraps the next call adapter (RxJava2) so that every failure reaches the subscriber as a
 * [RetrofitException], with the backend's [BackendError] read from the error body of HTTP errors.
 */
class BackendErrorCallAdapterFactory private constructor() : CallAdapter.Factory() {

    companion object {
        @JvmStatic
        fun create(): CallAdapter.Factory = BackendErrorCallAdapterFactory()
    }

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val rawType = getRawType(returnType)
        if (rawType != Observable::class.java && rawType != Single::class.java && rawType != Maybe::class.java &&
            rawType != Completable::class.java && rawType != Flowable::class.java
        ) {
            return null
        }
        // nextCallAdapter searches only the factories after this one and throws when none fits, so
        // this factory must be added before the RxJava factory.
        @Suppress("UNCHECKED_CAST")
        val delegate = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Any>
        return ErrorMappingCallAdapter(delegate, retrofit)
    }

    private class ErrorMappingCallAdapter(
        private val delegate: CallAdapter<Any, Any>,
        private val retrofit: Retrofit
    ) : CallAdapter<Any, Any> {

        /**
         * Delegated so that the converter parses the body type the RxJava adapter expects.
         */
        override fun responseType(): Type = delegate.responseType()

        override fun adapt(call: Call<Any>): Any {
            // Any other adapted value is returned without error mapping.
            return when (val adapted = delegate.adapt(call)) {
                is Observable<*> -> adapted.onErrorResumeNext { t: Throwable -> Observable.error(map(t)) }
                is Single<*> -> adapted.onErrorResumeNext { t: Throwable -> Single.error(map(t)) }
                is Maybe<*> -> adapted.onErrorResumeNext { t: Throwable -> Maybe.error(map(t)) }
                is Completable -> adapted.onErrorResumeNext { t: Throwable -> Completable.error(map(t)) }
                is Flowable<*> -> adapted.onErrorResumeNext { t: Throwable -> Flowable.error(map(t)) }
                else -> adapted
            }
        }

        /**
         * An existing RetrofitException is returned as it is, so an error is never wrapped twice.
         */
        private fun map(throwable: Throwable): Throwable = when (throwable) {
            is RetrofitException -> throwable
            is HttpException -> {
                val response = throwable.response()!!
                RetrofitException.httpError(response, readError(response))
            }
            is IOException -> RetrofitException.networkError(throwable)
            else -> RetrofitException.unexpectedError(throwable)
        }

        private fun readError(response: retrofit2.Response<*>): BackendError? {
            val body = response.errorBody() ?: return null
            // For example, a 503 whose body is not the backend's JSON fails to convert and yields
            // null. httpError then falls back to "503" plus the status text.
            return try {
                val converter = retrofit.responseBodyConverter<BackendError>(BackendError::class.java, arrayOf())
                // statusCode comes from the HTTP response, not from the body.
                converter.convert(body)?.also { it.statusCode = response.code() }
            } catch (e: Exception) {
                null
            }
        }
    }
}
