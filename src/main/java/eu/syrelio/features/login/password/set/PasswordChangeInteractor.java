/*
 * Validates a new password pair and sends a user-data update to the taxi backend. On success it
 * resets the password check timer and tells the view that the password changed. Failures become a
 * backend error or a network error. destroy disposes the one pending update that is kept.
 */
package eu.syrelio.features.login.password.set;

import android.text.TextUtils;

import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.api.model.signup.UserRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PasswordChangeInteractor implements PasswordChanger {

	private final PasswordSetView view;
	private final TaxiApi backend;
	private PasswordCheckTimer session;
	private Disposable pendingChange;

	public PasswordChangeInteractor(PasswordSetView view, PasswordCheckTimer session, TaxiApi backend) {
		this.view = view;
		this.session = session;
		this.backend = backend;
	}

	private boolean passwordsMatch(String password1, String password2) {
		// Both must be non-empty and equal; for example, "abc" and "abc" match, while "" and "" do
		// not.
		return !TextUtils.isEmpty(password1) && !TextUtils.isEmpty(password2) && password1.equals(password2);
	}

	@Override
	public boolean validate(String password1, String password2) {
		// Requires a length of at least 6 on top of the match, so "secret" passes and "abc12"
		// fails.
		return passwordsMatch(password1, password2) && password1.length() >= 6;
	}

	@Override
	public void submit(UserData data) {
		UserRequest request = new UserRequest();
		request.setUserData(data);
		// ignoreElements drops the response body, so only completion or an error reaches the
		// callbacks. Each submit replaces pendingChange, so destroy cancels only the latest
		// update.
		pendingChange = backend.updateUserData(request).ignoreElements()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						() -> {
							// The timer is reset before the view runs, because the view may finish
							// the activity.
							session.resetCheck();
							view.onPasswordChanged();
						},
						throwable -> {
							BackendError error = BackendErrors.toBackendError(throwable);
							if (error != null) {
								view.onBackendError(error);
							} else {
								view.onNetworkError();
							}
						}
				);
	}

	@Override
	public void destroy() {
		if (pendingChange != null) {
			pendingChange.dispose();
		}
	}
}
