package eu.syrelio.features.login.password.set;

import eu.syrelio.api.model.signup.UserData;

/**
 * Validates the two entries and sends the change. Results reach the PasswordSetView.
 */
public interface PasswordChanger {

	boolean validate(String password1, String password2);

	void submit(UserData data);

	/** Drops a change still on its way, so its result reaches no view that is gone. */
	void destroy();
}
