package eu.syrelio.di.app;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * The shared preferences that hold referral data.
 */
@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ReferralPrefs {
}
