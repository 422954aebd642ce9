package eu.syrelio.injection2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The shared preferences of one user.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface UserPreferences {
}
