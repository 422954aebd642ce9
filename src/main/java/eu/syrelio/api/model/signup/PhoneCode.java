package eu.syrelio.api.model.signup;

import com.squareup.moshi.Json;

/**
 * A country dialing code; name is the localized display name set by the app, defaultName the one sent.
 */
public class PhoneCode {
    private String countryCode;
    private String dialingCode;
    @Json(name = "name")
    private String defaultName;
    private transient String name;

    public String getCountryCode() {
        return countryCode;
    }

    public String getDialingCode() {
        return dialingCode;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
