package eu.syrelio.api.model;

import com.squareup.moshi.JsonQualifier;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int colour that is sent as a hex string such as "ff0000"; see HexColorAdapterFactory.
 */
@JsonQualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface HexColor {
}
