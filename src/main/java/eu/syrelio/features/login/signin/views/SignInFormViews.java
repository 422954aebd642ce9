/*
 * Finds each widget of the combined sign-in and registration form in an inflated view once and
 * exposes it as a final field. Screens use these fields to show or hide the social login, full
 * registration, payment and sign-in sections, and to read their inputs, without calling
 * findViewById again.
 */
package eu.syrelio.features.login.signin.views;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import eu.syrelio.features.login.signin.FormButton;

public class SignInFormViews {
    public final LinearLayout socialLoginLayout;
    public final LinearLayout facebookLoginLayout;
    public final LinearLayout googleLoginLayout;
    public final FrameLayout dividerLayout;
    public final LinearLayout fullRegisterLayout;
    public final TextInputLayout firstNameLayout;
    public final TextInputEditText firstNameInput;
    public final TextInputLayout lastNameLayout;
    public final TextInputEditText lastNameInput;
    public final Spinner phoneSpinner;
    public final TextInputLayout phoneLayout;
    public final TextInputEditText phoneInput;
    public final LinearLayout paymentLayout;
    public final TextInputLayout paymentEmailLayout;
    public final TextInputEditText paymentEmailInput;
    public final TextInputLayout paymentPasswordLayout;
    public final TextInputEditText paymentPasswordInput;
    public final SwitchCompat newsletterSwitch;
    public final TextView termsText;
    public final SwitchCompat termsSwitch;
    public final LinearLayout signInLayout;
    public final TextInputLayout emailLayout;
    public final TextInputEditText emailInput;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText passwordInput;
    public final Button lostPasswordButton;
    /**
     * Cast to the project's FormButton, so the layout must use that class at this id.
     */
    public final FormButton confirmPhoneButton;
    public final Button loginButton;
    public final TextView smsDescriptionText;
    public final LinearLayout accountAvailableLayout;
    public final TextView accountAvailableText;
    /**
     * Kept as a plain View, so any widget type at this id works without a cast.
     */
    public final View amazonLoginButton;
    public final ScrollView rootScroll;

    /**
     * Each lookup casts to a fixed widget type, and a layout with a different type at an id throws
     * ClassCastException here. An id that is not found gives null, which passes the cast and
     * leaves that field null.
     */
    public SignInFormViews(View view) {

        socialLoginLayout = (LinearLayout) view.findViewById(R.id.vgSocialLogin);
        facebookLoginLayout = (LinearLayout) view.findViewById(R.id.vgLoginFacebook);
        googleLoginLayout = (LinearLayout) view.findViewById(R.id.vgLoginGoogle);
        dividerLayout = (FrameLayout) view.findViewById(R.id.vgDivider);
        FrameLayout formDataLayout = (FrameLayout) view.findViewById(R.id.vgFormData);
        fullRegisterLayout = (LinearLayout) view.findViewById(R.id.vgFullRegister);
        firstNameLayout = (TextInputLayout) view.findViewById(R.id.vgFirstname);
        firstNameInput = (TextInputEditText) view.findViewById(R.id.etFirstname);
        lastNameLayout = (TextInputLayout) view.findViewById(R.id.vgLastName);
        lastNameInput = (TextInputEditText) view.findViewById(R.id.etLastname);
        LinearLayout phoneContainerLayout = (LinearLayout) view.findViewById(R.id.vgPhone);
        phoneSpinner = (Spinner) view.findViewById(R.id.spinnerPhone);
        phoneLayout = (TextInputLayout) view.findViewById(R.id.vgPhoneLayout);
        phoneInput = (TextInputEditText) view.findViewById(R.id.etPhoneNumber);
        paymentLayout = (LinearLayout) view.findViewById(R.id.vgPaymentInput);
        paymentEmailLayout = (TextInputLayout) view.findViewById(R.id.vgPaymentEmail);
        paymentEmailInput  = (TextInputEditText) view.findViewById(R.id.etPaymentEmail);
        paymentPasswordLayout = (TextInputLayout) view.findViewById(R.id.vgPaymentPassword);
        paymentPasswordInput = (TextInputEditText) view.findViewById(R.id.etPaymentPassword);
        newsletterSwitch = (SwitchCompat) view.findViewById(R.id.switchNewsletter);
        LinearLayout termsLayout = (LinearLayout) view.findViewById(R.id.vgTerms);
        termsText = (TextView) view.findViewById(R.id.tvTermsText);
        termsSwitch = (SwitchCompat) view.findViewById(R.id.switchTerms);
        signInLayout = (LinearLayout) view.findViewById(R.id.vgSignIn);
        emailLayout = (TextInputLayout) view.findViewById(R.id.vgEmail);
        emailInput = (TextInputEditText) view.findViewById(R.id.etEmail);
        passwordLayout = (TextInputLayout) view.findViewById(R.id.vgPassword);
        passwordInput = (TextInputEditText) view.findViewById(R.id.etPassword);
        lostPasswordButton = (Button) view.findViewById(R.id.btLostPassword);
        FrameLayout actionButtonsLayout = (FrameLayout) view.findViewById(R.id.vgActionButtons);
        confirmPhoneButton = (FormButton) view.findViewById(R.id.btConfirmPhone);
        loginButton = (Button) view.findViewById(R.id.btLogin);
        smsDescriptionText = (TextView) view.findViewById(R.id.tvSmsDescription);
        accountAvailableLayout = (LinearLayout)view.findViewById(R.id.vgAccountAvailable);
        accountAvailableText = (TextView) view.findViewById(R.id.tvAccountAvailable);
        amazonLoginButton = view.findViewById(R.id.btLoginAmazon);
        rootScroll = (ScrollView) view.findViewById(R.id.vgRegisterRoot);
    }
}
