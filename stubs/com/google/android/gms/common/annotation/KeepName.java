// Stand-in for Google Play services (play-services-basement): the ProGuard keep-name marker.
package com.google.android.gms.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@Retention(RetentionPolicy.CLASS)
public @interface KeepName {
}
