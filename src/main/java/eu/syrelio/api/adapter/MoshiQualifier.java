/*
 * Moshi JSON qualifier, kept at runtime so Moshi can match annotated types to adapters.
 */
package eu.syrelio.api.adapter;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@JsonQualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface MoshiQualifier {
}
