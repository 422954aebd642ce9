package eu.syrelio.api.model.signup;

import com.squareup.moshi.Json;

/**
 * Answer of the login and registration calls; user is null when the account still has to register.
 */
public class UserResult {
    @Json(name = "userData")
    private UserData user;

    public UserData getUser() {
        return user;
    }

}
