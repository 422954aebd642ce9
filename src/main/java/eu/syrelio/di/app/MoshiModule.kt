/*
 * Builds the Moshi instance that Retrofit, both cache factories and the maps API use for JSON.
 * Moshi tries added adapters and factories in registration order, before its built-in ones.
 * ExceptionLoggingAdapterFactory and StrippingAnnotationAdapterFactory therefore get the first
 * chance at every type, and later entries only see types that the earlier ones decline.
 */
package eu.syrelio.di.app

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import dagger.Module
import dagger.Provides
import eu.syrelio.api.adapter.CurrencyJsonAdapter
import eu.syrelio.api.adapter.ExceptionLoggingAdapterFactory
import eu.syrelio.api.adapter.HexColorAdapterFactory
import eu.syrelio.api.adapter.LocalDateAdapter
import eu.syrelio.api.adapter.LocalDateTimeAdapterFactory
import eu.syrelio.api.adapter.RuntimeTypeAdapterFactory
import eu.syrelio.api.adapter.StrippingAnnotationAdapterFactory
import eu.syrelio.api.adapter.TypedValueAdapterFactory
import eu.syrelio.api.model.order.FieldType
import eu.syrelio.api.model.order.MessageToDriver
import eu.syrelio.api.model.order.OptionValue
import eu.syrelio.api.model.order.PipedStringToArrayConverter
import eu.syrelio.api.model.order.PriceType
import eu.syrelio.api.model.order.ProductOptionsAdapter

@Module
class MoshiModule {

    @Provides
    fun provideMoshi(): Moshi {
        return Moshi.Builder()
                .add(ExceptionLoggingAdapterFactory())
                .add(StrippingAnnotationAdapterFactory())
                .add(ScheduleConverter())
                .add(ProductOptionsAdapter.factory())
                .add(HexColorAdapterFactory())
                .add(LocalDateTimeAdapterFactory())
                .add(org.threeten.bp.LocalDate::class.java, LocalDateAdapter())
                .add(PipedStringToArrayConverter())
                .add(RuntimeTypeAdapterFactory(OptionValue::class.java, MessageToDriver::class.java))
                .add(at.norvatix.moshi.converter.envelope.EnvelopeAdapterFactory())
                .add(PriceType::class.java, EnumJsonAdapter.create(PriceType::class.java).withUnknownFallback(PriceType.UNKNOWN))
                .add(FieldType::class.java, EnumJsonAdapter.create(FieldType::class.java).withUnknownFallback(FieldType.UNKNOWN))
                .add(CurrencyJsonAdapter())
                .add(TypedValueAdapterFactory())
                .build()
    }
}
