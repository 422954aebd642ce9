package eu.syrelio.api.adapter;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a LocalDateTime that is written as "dd.MM.yyyy HH:mm:ss"; see LocalDateTimeAdapterFactory.
 */
@JsonQualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface WithSeconds {
}
