package eu.syrelio.injection2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance per user component.
 */
@Scope
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface UserScope {
}
