package eu.syrelio.injection2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The id of the user a user component serves.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface UserId {
}
