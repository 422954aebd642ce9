package eu.syrelio.injection2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The HTTP client that carries the user's credentials.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface UserOkHttp {
}
