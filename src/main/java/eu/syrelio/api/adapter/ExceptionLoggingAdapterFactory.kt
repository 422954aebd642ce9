/*
 * Wraps the adapter that Moshi would otherwise pick for each type in a LoggingAdapter, which
 * reports read and write failures to Crashlytics and Timber and then rethrows them unchanged.
 * create reports failures to obtain a delegate in the same way. Failures for the BackendError type
 * are rethrown without any report.
 */
package eu.syrelio.api.adapter

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import eu.syrelio.api.model.BackendError
import java.lang.reflect.Type
import timber.log.Timber

class ExceptionLoggingAdapterFactory : JsonAdapter.Factory {

    /**
     * Delegates every call, including nulls, to the wrapped adapter; type is used only in the
     * report messages and the BackendError check.
     */
    class LoggingAdapter(
        private val type: Type,
        private val adapter: JsonAdapter<Any>
    ) : JsonAdapter<Any>() {

        override fun fromJson(reader: JsonReader): Any? {
            return try {
                adapter.fromJson(reader)
            } catch (e: Exception) {
                if (type != BackendError::class.java) {
                    FirebaseCrashlytics.getInstance().log("Failed for type $type")
                    // The original exception is recorded as the cause of a new
                    // IllegalArgumentException whose message names the type, while the caller
                    // still receives the original e.
                    FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("JSON failed for $type", e))
                    Timber.d(e, "Failed for type $type")
                }
                throw e
            }
        }

        override fun toJson(writer: JsonWriter, value: Any?) {
            try {
                adapter.toJson(writer, value)
            } catch (e: Exception) {
                if (type != BackendError::class.java) {
                    FirebaseCrashlytics.getInstance().log("Failed for type $type")
                    FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("JSON failed for $type", e))
                    Timber.d(e, "Failed for type $type")
                }
                throw e
            }
        }

    }

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        return try {
            // nextAdapter skips this factory, so the delegate comes from the factories after it
            // and the wrapper never wraps itself; Moshi throws here when no later factory handles
            // the type.
            moshi.nextAdapter<Any>(this, type, annotations).let { LoggingAdapter(type, it) }
        } catch (e: Exception) {
            if (type != BackendError::class.java) {
                FirebaseCrashlytics.getInstance().log("Failed for type $type")
                FirebaseCrashlytics.getInstance()
                    .recordException(IllegalArgumentException("JSON failed for $type", e))
                Timber.d(e, "Failed for type $type")
            }
            throw e
        }
    }

}
