package eu.syrelio.injection2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The base URL of the backend API as seen by a user component.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface BaseUrl {
}
