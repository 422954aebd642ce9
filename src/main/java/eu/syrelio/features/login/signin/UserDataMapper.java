package eu.syrelio.features.login.signin;

import eu.syrelio.api.model.signup.UserData;

import io.reactivex.functions.Function;

// Ignores the incoming value and passes the registered user on.
public final class UserDataMapper implements Function<Object, UserData> {
    public final UserData userData;

    public UserDataMapper(UserData userData) {
        this.userData = userData;

    }

    /**
     * Always returns the user given at construction, whatever the upstream emitted.
     */
    @Override
    public final UserData apply(Object obj) {
        UserData result = this.userData;
        return result;
    }
}
