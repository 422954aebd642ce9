package at.norvatix.moshi.converter.envelope;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a value that is wrapped in a one-field JSON object under the given name; see
 * {@link EnvelopeAdapterFactory}.
 */
@JsonQualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface EnvelopeJson {
    String value();
}
