/*
 * Sends a password-reset request for an email address to the account backend and reports the
 * outcome to a PasswordSetView. The call runs on the IO scheduler and its result arrives on the
 * main thread. The observer maps success to onResetSucceeded and failures to a backend or network
 * error. destroy disposes the subscription that was kept when the request started.
 */
package eu.syrelio.features.login.password.reset;

import eu.syrelio.api.client.taxibackend.AccountApi;
import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.signup.password.PasswordResetRequest;
import eu.syrelio.api.model.signup.password.PasswordResetResult;
import eu.syrelio.common.RxObserver;
import eu.syrelio.features.login.password.set.PasswordSetView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PasswordResetPresenter {

	private final PasswordSetView view;
	private final AccountApi service;
	private Disposable pendingReset;

	/**
	 * One shared observer handles every request this presenter starts.
	 */
	private Observer<PasswordResetResult> responseObserver = new RxObserver<PasswordResetResult>() {
		@Override
		public void onError(Throwable e) {
			// A null result means the failure carried no backend error body, so it is shown as a
			// network problem.
			BackendError backendError = BackendErrors.toBackendError(e);
			if (backendError != null) {
				view.onBackendError(backendError);
			} else {
				view.onNetworkError();
			}
		}

		@Override
		public void onNext(PasswordResetResult response) {
			view.onResetSucceeded(response);
		}
	};

	public PasswordResetPresenter(PasswordSetView view, AccountApi service) {
		this.view = view;
		this.service = service;
	}

	public void requestReset(String email) {
		PasswordResetRequest request = new PasswordResetRequest();
		request.setEmail(email);
		// doOnSubscribe keeps the disposable so that destroy can cancel the call. Only the latest
		// request is kept, so destroy cancels only that one.
		service.requestPasswordReset(request)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(d -> pendingReset = d)
				.subscribe(responseObserver);
	}

	/**
	 * Drops a request still on its way, so its result reaches no view that is gone.
	 */
	public void destroy() {
		if (pendingReset != null) {
			pendingReset.dispose();
		}
	}
}
