/*
 * Screen where a user enters an email address and asks for a password reset. It implements
 * PasswordSetView so that PasswordResetPresenter can call back with the result. In onViewCreated
 * it builds the views and the presenter, fills in the email from the arguments, and ties the reset
 * button to live email validation. A tap sends the current text to the presenter. On success a
 * dialog that cannot be cancelled closes the activity, and errors show dialogs. onDestroyView
 * disposes a pending request.
 */
package eu.syrelio.features.login.password.reset;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.AccountApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.signup.password.PasswordResetResult;
import eu.syrelio.common.RxObserver;
import eu.syrelio.customviews.dialogs.DialogHelper;
import eu.syrelio.customviews.dialogs.ErrorDialog;
import eu.syrelio.features.login.password.reset.views.ResetPasswordViews;
import eu.syrelio.features.login.password.set.PasswordSetView;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.functions.Function;

public class ResetPasswordFragment extends Fragment implements PasswordSetView {

	private ResetPasswordViews views;
	private PasswordResetPresenter presenter;

	public static ResetPasswordFragment newInstance(String mail) {
		Bundle args = new Bundle();
		args.putString("mail", mail);
		ResetPasswordFragment fragment = new ResetPasswordFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String mail = views.emailInput.getText().toString();
			presenter.requestReset(mail);
		}
	};

	private Function<CharSequence, Boolean> emailValidator = email -> !TextUtils.isEmpty(email) &&
			Patterns.EMAIL_ADDRESS.matcher(email).matches();

	private void bindEmailValidation() {
		// textChanges emits the current text on subscribe, so the button state already reflects
		// the email filled in from the arguments.
		RxTextView.textChanges(views.emailInput)
				.map(emailValidator)
				.subscribe(new RxObserver<Boolean>() {
					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(Boolean success) {
						views.resetButton.setEnabled(success);
					}
				});
	}

	@Override
	public void onPasswordChanged() {
	}

	@Override
	public void onBackendError(BackendError error) {
		ErrorDialog.showErrorDialog(requireContext(), error);
	}

	@Override
	public void onNetworkError() {
		DialogHelper.showConnectionError(getContext());
	}

	@Override
	public void onResetSucceeded(PasswordResetResult result) {
		// Dismissing the dialog is the only way on from here, and its button ends the activity.
		DialogHelper.showNonCancelableDialog(getContext(),
				result.getTitle(),
				result.getMessage(),
				(dialog, which) -> requireActivity().finish());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_reset_password, container, false);
	}

	@Override
	public void onDestroyView() {
		// Disposing first stops a late result from calling view methods after the view is gone.
		presenter.destroy();
		super.onDestroyView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		views = new ResetPasswordViews(view);
		AccountApi client = ((App) requireActivity().getApplication())
				.appComponent.getAuthService();
		presenter = new PasswordResetPresenter(this, client);
		views.resetButton.setOnClickListener(clickListener);
		Bundle args = getArguments();
		if (args != null) {
			views.emailInput.setText(args.getString("mail"));
			// Moves the cursor to the end of the filled-in address.
			views.emailInput.setSelection(views.emailInput.getText().length());
		}
		// Runs after the text is filled in, so the first validation sees the passed email and not
		// an empty field.
		bindEmailValidation();
	}
}
