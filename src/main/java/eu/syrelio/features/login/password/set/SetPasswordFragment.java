/*
 * Screen for choosing a new password, entered twice, and saving it with a menu action. While the
 * view is built it creates a PasswordChangeInteractor, binds length checks that enable the save
 * item, and reads the old password from the arguments. Save checks that the two entries match and
 * are long enough, builds UserData with the old password when the user has one, submits it, and
 * disables save. The view callbacks either finish the activity with RESULT_OK or re-enable save
 * and show an error.
 */
package eu.syrelio.features.login.password.set;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.api.model.signup.password.PasswordResetResult;
import eu.syrelio.api.model.user.User;
import eu.syrelio.common.validation.PasswordLengthValidator;
import eu.syrelio.customviews.dialogs.DialogHelper;
import eu.syrelio.customviews.dialogs.ErrorDialog;
import eu.syrelio.features.analytics.AnalyticsTracker;
import eu.syrelio.features.login.password.set.views.SetPasswordViews;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class SetPasswordFragment extends Fragment implements PasswordSetView {

	private SetPasswordViews views;
	private PasswordChanger interactor;
	private User user;
	private MenuItem saveMenuItem;
	private String oldPassword;

	/**
	 * Uses the same minimum of 6 as the interactor's validate, so save becomes enabled only for
	 * lengths that can pass that check.
	 */
	private Function<CharSequence, Boolean> lengthValidator = password -> password.length() >= 6;

	public static SetPasswordFragment newInstance(String oldPassword) {
		Bundle args = new Bundle();
		args.putString("oldPassword", oldPassword);
		SetPasswordFragment fragment = new SetPasswordFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private boolean passwordsMatch() {
		String pass1 = views.passwordInput1.getText().toString();
		String pass2 = views.passwordInput2.getText().toString();
		// validate also checks the minimum length, so any failure, including one that is too
		// short, shows the "not equal" toast.
		boolean equal = interactor.validate(pass1, pass2);
		if (!equal) {
			showPasswordsNotEqual();
		}
		return equal;
	}

	private void showPasswordsNotEqual() {
		// Keeps save usable so the user can correct the entries and try again.
		setSaveEnabled(true);
		Toast.makeText(getContext(), R.string.passwords_not_equal,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPasswordChanged() {
		AnalyticsTracker.logEvent("PROFILE", "PASSWORD_CHANGED");
		Activity activity = requireActivity();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onBackendError(BackendError error) {
		setSaveEnabled(true);
		ErrorDialog.showErrorDialog(requireContext(), error);
	}

	@Override
	public void onResetSucceeded(PasswordResetResult response) {
		// Result only occurs from the reset presenter.
	}

	@Override
	public void onNetworkError() {
		setSaveEnabled(true);
		DialogHelper.showConnectionError(getContext());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_set_password, menu);
		saveMenuItem = menu.findItem(R.id.menuSave);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_set_password, container, false);
		views = new SetPasswordViews(root);
		setUpInteractor();
		return root;
	}

	@Override
	public void onDestroyView() {
		interactor.destroy();
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menuSave) {
			// The current user is read again on each save so that hasPassword reflects the latest
			// stored user.
			User currentUser = ((App) requireActivity().getApplication())
					.getRepository()
					.getCurrent()
					.getData();
			this.user = currentUser;
			String requestedPassword = views.passwordInput1.getText().toString();
			if (!passwordsMatch()) {
				return true;
			}
			UserData data = new UserData();
			data.setPassword(requestedPassword);
			// The old password is sent only when the account already has a password; it may be
			// null if the fragment got none.
			if (user.hasPassword()) {
				data.setOldPassword(oldPassword);
			}
			interactor.submit(data);
			// Save stays disabled until a result arrives; the error callbacks enable it again, and
			// success closes the screen.
			setSaveEnabled(false);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	private void setSaveEnabled(boolean enabled) {
		// The menu item exists only after onCreateOptionsMenu, so calls before that do nothing.
		if (saveMenuItem != null) {
			saveMenuItem.setEnabled(enabled);
		}
	}

	private void setUpInteractor() {
		App app = ((App) requireActivity().getApplication());
		TaxiApi api = app.getApiClient();
		PasswordCheckTimer session = app.storage.getCurrentComponent().passwordCheckTimer();
		interactor = new PasswordChangeInteractor(this, session, api);
		bindValidation();
		if (getArguments() != null) {
			oldPassword = getArguments().getString("oldPassword");
		}
		// The hint shows when no current password was passed in, including an empty one.
		if (oldPassword == null || oldPassword.isEmpty()) {
			views.hintText.setVisibility(View.VISIBLE);
		} else {
			views.hintText.setVisibility(View.GONE);
		}

	}

	private void bindValidation() {
		views.passwordInput1.addTextChangedListener(new PasswordLengthValidator(views.passwordLayout1));
		views.passwordInput2.addTextChangedListener(new PasswordLengthValidator(views.passwordLayout2));

		// combineLatest emits only after both fields have emitted; because textChanges emits the
		// current text at once, save starts disabled for empty fields, unless the menu item did
		// not exist yet.
		Observable.combineLatest(
				RxTextView.textChanges(views.passwordInput1).map(lengthValidator),
				RxTextView.textChanges(views.passwordInput2).map(lengthValidator),
				(aBoolean, bBoolean) -> aBoolean && bBoolean)
				.subscribe(this::setSaveEnabled);
	}
}
