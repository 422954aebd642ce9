/*
 * Pairs a token string with the nested action-name table; Moshi fills both from one JSON object.
 */
package eu.syrelio.common.brandingconfig;

import com.squareup.moshi.Json;

public class AppBranding {

    @Json(name = "app_token")
    private String appToken;

    @Json(name = "actions")
    private ActionNames actions;

    public ActionNames getActions() {
        return actions;
    }

    public String getAppToken() {
        return appToken;
    }
}
