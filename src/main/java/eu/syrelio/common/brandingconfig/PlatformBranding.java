/*
 * Wraps the android-specific app branding found under the JSON key android.
 */
package eu.syrelio.common.brandingconfig;

import com.squareup.moshi.Json;

public class PlatformBranding {

    @Json(name = "android")
    private AppBranding android;

    public AppBranding getAndroid() {
        return android;
    }
}
