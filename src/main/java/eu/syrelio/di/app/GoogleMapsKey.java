package eu.syrelio.di.app;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The Google Maps / Places API key.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface GoogleMapsKey {
}
