/*
 * Lets the signed-in user confirm first name, last name and phone number with a dialing code, then
 * hands them to the signup presenter and moves on to SMS code validation. onCreate sets the
 * layout, binds the views and reads the current user before setUpForm, which builds both
 * presenters, loads the phone codes and prefills the form. Phone codes come back through
 * showPhoneCodes, which sets the adapter and preselects a country, and the spinner listener
 * reports each pick to the code presenter. The confirm button follows a combined check of all
 * fields and is disabled during a submit until a callback enables it again.
 */
package eu.syrelio.features.profile.confirmphonenumber;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import eu.syrelio.App;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.signup.PhoneCode;
import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.api.model.user.User;
import eu.syrelio.api.model.user.UserPhoneNumber;
import eu.syrelio.common.base.BaseActivity2;
import eu.syrelio.common.user.UserStorage;
import eu.syrelio.common.validation.MinLengthValidator;
import eu.syrelio.customviews.dialogs.DialogHelper;
import eu.syrelio.customviews.dialogs.ErrorDialog;
import eu.syrelio.features.profile.confirmphonenumber.views.ConfirmPhoneNumberViews;
import eu.syrelio.features.signup.SignupPresenter;
import eu.syrelio.features.signup.phonecode.PhoneCodeAdapter;
import eu.syrelio.features.signup.phonecode.PhoneCodePresenter;
import eu.syrelio.features.signup.phonecode.PhoneCodeSelector;
import eu.syrelio.features.signup.phonecode.PhoneCodeView;
import eu.syrelio.features.login.signin.SocialSignUpListener;
import eu.syrelio.features.login.signin.SignUpView;
import eu.syrelio.features.login.smscode.SmsCodeActivity;
import eu.syrelio.injection2.ApplicationComponent;

import com.jakewharton.rxbinding3.widget.RxTextView;
import io.reactivex.Observable;

import java.util.List;

public class ConfirmPhoneNumberActivity extends BaseActivity2 implements SignUpView, PhoneCodeView {
    private ConfirmPhoneNumberViews views;
    private SocialSignUpListener signUpPresenter;
    private PhoneCodeAdapter countryAdapter;
    private PhoneCodeSelector countryPresenter;
    private User user;

    public static Intent createIntent(Context context) {
        return new Intent(context, ConfirmPhoneNumberActivity.class);
    }

    /**
     * Passes each spinner position to the code presenter, whose selection feeds both the submit
     * and the button check.
     */
    private AdapterView.OnItemSelectedListener countrySelectionListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            countryPresenter.selectPosition(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    };

    private void submitUserData() {
        String firstName = views.firstName.getText().toString();
        String lastName  = views.lastName.getText().toString();
        // The dialing code comes from the presenter's selected code, which must exist by the time
        // the button is clicked.
        UserPhoneNumber phoneNumber = new UserPhoneNumber(countryPresenter.getSelectedPhoneCode().getDialingCode(), views.phoneNumber.getText().toString());
        UserData userData = new UserData();
        userData.setFirstName(firstName);
        userData.setLastName(lastName);
        userData.setPhoneNumber(phoneNumber);
        userData.setPhoneCode(countryPresenter.getSelectedPhoneCode());

        // Stays disabled until onBackendError or onFinished enables it, although the field check
        // also re-enables it on any text change.
        views.confirmButton.setEnabled(false);
        // This activity is passed as the presenter's view, so outcomes arrive through this class's
        // callbacks.
        signUpPresenter.onSuccess(userData);
    }

    private void setUpForm() {
        ApplicationComponent applicationComponent = ((App) getApplication()).storage.getCurrentComponent();

        UserStorage userStorage = applicationComponent.userStorage();
        signUpPresenter = new SignupPresenter(this, applicationComponent.taxiApi(), applicationComponent.userRepository(), userStorage);
        countryPresenter = new PhoneCodePresenter(this, this);
        countryAdapter = new PhoneCodeAdapter(this);
        // user is set in onCreate before this, which matters because showPhoneCodes reads its
        // country code.
        countryPresenter.load();

        views.firstName.setText(user.getFirstName());
        views.lastName.setText(user.getLastName());

        // The stored phone number is optional; without it the field stays empty.
        if (user.getPhoneNumber() != null) {
            views.phoneNumber.setText(user.getPhoneNumber().getNumber());
        }
        views.phoneSpinner.setOnItemSelectedListener(countrySelectionListener);
        views.confirmButton.setOnClickListener(view -> submitUserData());

        // Uses 3 as the minimum, in line with the length > 2 rule in the check below.
        views.lastName.addTextChangedListener(new MinLengthValidator(views.lastNameLayout, 3));

        // combineLatest emits only after all four sources have emitted; the text sources emit
        // their current text on subscribe, and startWith(false) keeps the button disabled until a
        // code is selected. A last name "Li" gives false and "Lee" gives true, the phone number
        // needs at least 2 characters, a code with country code "-1" is invalid, and the first
        // name is never checked.
        Observable.combineLatest(
                RxTextView.textChanges(views.firstName).map(s -> true),
                RxTextView.textChanges(views.lastName).map(s -> s.length() > 2),
                RxTextView.textChanges(views.phoneNumber).map(s -> s.length() > 1),
                countryPresenter.observeSelected().map(phoneCode -> !"-1".equals(phoneCode.getCountryCode())).startWith(false),
                (firstNameValid, lastNameValid, phoneNumberValid, phoneCodeValid) -> {
                    return firstNameValid && lastNameValid && phoneNumberValid && phoneCodeValid;
                }
        ).subscribe(enable -> {
            views.confirmButton.setEnabled(enable);
        });
    }

    @Override
    public void showPhoneCodes(List<PhoneCode> phoneCodes) {
        countryAdapter.setPhoneCodes(phoneCodes);
        views.phoneSpinner.setAdapter(countryAdapter);

        // Prefers the user's saved country code and otherwise uses the country of the device
        // locale as the query.
        String phoneCode = !TextUtils.isEmpty(user.getCountryCode()) ? user.getCountryCode() : getResources().getConfiguration().locale.getCountry();
        countryPresenter.selectByQuery(phoneCode);
    }

    @Override
    public void setSelection(int pos) {
        views.phoneSpinner.setSelection(pos);
    }

    @Override
    public void onSignUpCompleted(UserData userData) {
        // Finishes before starting the SMS screen; FLAG_ACTIVITY_FORWARD_RESULT hands that
        // screen's result to whatever started this activity, and a missing phone number sends an
        // empty string.
        finish();
        startActivity(
            SmsCodeActivity.createValidationIntent(ConfirmPhoneNumberActivity.this, userData.getPhoneNumber() != null ? userData.getPhoneNumber().getFullNumber() : "", false)
                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
    }

    @Override
    public void onBackendError(BackendError error) {
        ErrorDialog.showErrorDialog(this, error);
        views.confirmButton.setEnabled(true);
    }

    @Override
    public void onFinished() {
        // Shows a connection error and enables the button again for another try.
        DialogHelper.showConnectionError(this);
        views.confirmButton.setEnabled(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(at.austrosoft.t4me.MB_DTMTaxi.R.layout.activity_confirm_phone_number);

        views = new ConfirmPhoneNumberViews(this);
        showBackButton();
        user = App.getInstance().getRepository().getCurrent().getData();

        setUpForm();
    }

    @Override
    public void onSocialSuccess(UserData userData) {
    }

    @Override
    public void onEmailNotVerified(UserData userData) {

    }
}
