package eu.syrelio.di.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * Converts the schedule (pre-order time) values of order options. The schedule option types are
 * not in the build yet, so it declines every type and the adapters after it apply.
 */
class ScheduleConverter : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? = null
}
