/*
 * Pairs the user data to update with a country code kept at request level, outside the user data;
 * both have a getter and a setter.
 */
package eu.syrelio.api.model.signup;

/**
 * Profile update request.
 */
public class UserRequest {
    private UserData userData;
    private String countryCode;

    public UserData getUserData() {
        return userData;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

}
