/*
 * Reuses the shared sign-in/register layout, hiding the sign-in and social parts and showing the
 * full registration fields, plus the payment fields when the payment flag is set.
 * PhoneCodePresenter loads the dialing codes and answers through showPhoneCodes and setSelection,
 * and spinner selections go back into it. Every input change reruns updateValidity, which enables
 * the confirm button. register builds a UserData and hands it to a new SignInPresenterImpl, whose
 * callbacks end the activity.
 */
package eu.syrelio.features.login.register

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.App
import eu.syrelio.api.model.signup.PhoneCode
import eu.syrelio.api.model.signup.UserBasicData
import eu.syrelio.api.model.signup.UserData
import eu.syrelio.api.model.user.UserPhoneNumber
import eu.syrelio.common.brandingconfig.BrandingConfigRepository
import eu.syrelio.features.login.signin.BaseSignInRegisterFragment
import eu.syrelio.features.login.signin.PhoneCodeTextWatcher
import eu.syrelio.features.login.signin.SignInPresenterImpl
import eu.syrelio.features.login.signin.SignInView
import eu.syrelio.features.login.signin.views.SignInFormViews
import eu.syrelio.features.login.smscode.SmsCodeActivity
import eu.syrelio.features.signup.phonecode.PhoneCodeAdapter
import eu.syrelio.features.signup.phonecode.PhoneCodePresenter
import eu.syrelio.features.signup.phonecode.PhoneCodeView
import timber.log.Timber

/**
 * Registration form: name, phone with its country, newsletter and terms; the payment variant also
 * asks for an email and a password. A successful registration ends the activity with RESULT_OK, an
 * unverified email with 420 and Intent.EXTRA_EMAIL.
 */
class RegisterFragment : BaseSignInRegisterFragment(), SignInView, PhoneCodeView {

    private lateinit var views: SignInFormViews
    private lateinit var countryPresenter: PhoneCodePresenter
    private lateinit var countryAdapter: PhoneCodeAdapter
    /**
     * The PhoneCodeTextWatcher currently attached to the phone input, kept so that a new list of
     * codes replaces the watcher instead of stacking another one.
     */
    private var phoneCodeWatcher: TextWatcher? = null

    /**
     * True only when the arguments hold the payment flag as true; missing arguments mean the plain
     * form.
     */
    private val isPayment: Boolean
        get() = arguments?.getBoolean(ARG_PAYMENT) == true

    /**
     * One watcher shared by all text inputs; it only recomputes the button state.
     */
    private val validityWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            updateValidity()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_register, container, false)
        views = SignInFormViews(root)

        views.signInLayout.visibility = View.GONE
        views.loginButton.visibility = View.GONE
        views.socialLoginLayout.visibility = View.GONE
        views.dividerLayout.visibility = View.GONE
        views.amazonLoginButton.visibility = View.GONE
        views.accountAvailableLayout.visibility = View.GONE
        views.fullRegisterLayout.visibility = View.VISIBLE
        views.paymentLayout.visibility = if (isPayment) View.VISIBLE else View.GONE

        // Prefills from a social account passed by newInstance. The email goes into the payment
        // email field, which is hidden unless the payment flag is set.
        arguments?.getParcelable<UserBasicData>(ARG_USER_DATA)?.let { data ->
            views.firstNameInput.setText(data.firstName)
            views.lastNameInput.setText(data.lastName)
            views.paymentEmailInput.setText(data.email)
        }

        countryAdapter = PhoneCodeAdapter(requireContext())
        countryPresenter = PhoneCodePresenter(requireContext(), this)
        // Spinner selections are passed to the presenter so that selectedCountry reflects them,
        // then the button state is recomputed.
        views.phoneSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                countryPresenter.selectPosition(position)
                updateValidity()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // The codes arrive through this fragment's PhoneCodeView methods, since the presenter was
        // given this fragment as its view.
        countryPresenter.load()

        listOf(views.firstNameInput, views.lastNameInput, views.phoneInput, views.paymentEmailInput, views.paymentPasswordInput)
                .forEach { it.addTextChangedListener(validityWatcher) }
        views.termsSwitch.setOnCheckedChangeListener { _, _ -> updateValidity() }
        views.confirmPhoneButton.setOnClickListener { register() }
        // Sets the button state once for any prefilled values, before the first edit.
        updateValidity()

        return root
    }

    override fun onDestroyView() {
        // Releases the presenter together with the views it writes to.
        countryPresenter.clear()
        super.onDestroyView()
    }

    /**
     * An entry with country code "-1" counts as no selection, so that entry never satisfies
     * validation or registration.
     */
    private fun selectedCountry(): PhoneCode? =
            countryPresenter.getSelectedPhoneCode()?.takeIf { it.countryCode != "-1" }

    private fun updateValidity() {
        val filled = !views.firstNameInput.text.isNullOrBlank() &&
                !views.lastNameInput.text.isNullOrBlank() &&
                !views.phoneInput.text.isNullOrBlank() &&
                selectedCountry() != null
        // The payment fields count only when the payment flag is set. For example, a plain form
        // with both names, a phone number, a real country and the terms checked is valid even with
        // empty payment fields.
        val paymentFilled = !isPayment ||
                (!views.paymentEmailInput.text.isNullOrBlank() && !views.paymentPasswordInput.text.isNullOrBlank())
        views.confirmPhoneButton.isValid = filled && paymentFilled && views.termsSwitch.isChecked
    }

    private fun register() {
        // Without a real country, nothing is sent.
        val country = selectedCountry() ?: return
        val userData = UserData()
        userData.setFirstName(views.firstNameInput.text.toString().trim())
        userData.setLastName(views.lastNameInput.text.toString().trim())
        // The selected dialing code and the typed local number are passed as separate parts of the
        // phone number.
        userData.setPhoneNumber(UserPhoneNumber(country.dialingCode, views.phoneInput.text.toString().trim()))
        userData.termsAccepted = views.termsSwitch.isChecked
        userData.newsletterAccepted = views.newsletterSwitch.isChecked
        // A social account that is not registered yet is registered with its e-mail.
        val socialData = arguments?.getParcelable<UserBasicData>(ARG_USER_DATA)
        userData.setSocialMediaAccount(socialData?.socialMediaAccount)
        // The payment form sends its own trimmed email and an untrimmed password. Otherwise the
        // social account's email is sent, or null when there is no social account.
        val email = if (isPayment) {
            userData.setPassword(views.paymentPasswordInput.text.toString())
            views.paymentEmailInput.text.toString().trim()
        } else socialData?.email
        // The attribution of the deep link that brought the user, if any, names the provider.
        val provider = arguments?.getBundle("attribute_registration")?.getString("app_id")
        // A new presenter is built for each attempt, and its results come back through this
        // fragment's SignInView methods.
        SignInPresenterImpl(this, requireActivity().application as App, email, App.getInstance().storage)
                .signUp(userData, provider)
    }

    override fun handleUri(uri: Uri) {
        // No browser login starts from this form, so a redirect has nothing to continue.
        Timber.w("Ignoring redirect %s", uri)
    }

    override fun showPhoneCodes(phoneCodes: List<PhoneCode>) {
        countryAdapter.setPhoneCodes(phoneCodes)
        // The adapter is set only after it holds the codes, so the spinner shows the new list.
        views.phoneSpinner.adapter = countryAdapter
        // A pasted number with its dialing code selects that country and keeps the rest.
        phoneCodeWatcher?.let { views.phoneInput.removeTextChangedListener(it) }
        // The watcher reports the position of the matched code and the remaining digits, which go
        // to the spinner and the input respectively.
        phoneCodeWatcher = PhoneCodeTextWatcher(phoneCodes) { position, number ->
            views.phoneSpinner.setSelection(position)
            views.phoneInput.setText(number)
        }.also { views.phoneInput.addTextChangedListener(it) }
    }

    override fun setSelection(position: Int) {
        views.phoneSpinner.setSelection(position)
    }

    /**
     * Plain registration ends the activity with RESULT_OK and no data.
     */
    override fun onRegisterSuccess(userData: UserData) {
        finishWithResult(Activity.RESULT_OK, null)
    }

    override fun onSocialSignInSuccess(userData: UserData) {
        // A branding that verifies mobile numbers confirms the new number by SMS; that screen's
        // result goes to this screen's caller.
        if (BrandingConfigRepository.getInstance().currentConfig.verifyMobileNumber == true) {
            // A missing phone number is passed as an empty string.
            requireActivity().startActivity(SmsCodeActivity.createRegisterIntent(requireContext(), userData.phoneNumber?.fullNumber ?: "")
                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
        }
        // The screen finishes in either case, right after starting the SMS screen when one is
        // needed.
        finishWithResult(Activity.RESULT_OK, null)
    }

    companion object {
        private const val ARG_PAYMENT = "payment"
        private const val ARG_COMPLETE_USER_DATA = "completeUserData"
        private const val ARG_PHONE_COMPLETION = "phoneNumberCompletionFull"
        private const val ARG_USER_DATA = "userData"

        /**
         * Each factory builds its arguments bundle and attaches it here.
         */
        private fun create(args: Bundle) = RegisterFragment().apply { arguments = args }

        @JvmStatic
        fun newPaymentInstance() = create(Bundle().apply { putBoolean(ARG_PAYMENT, true) })

        @JvmStatic
        fun newCompleteUserDataInstance() = create(Bundle().apply { putBoolean(ARG_COMPLETE_USER_DATA, true) })

        @JvmStatic
        fun newPhoneCompletionInstance() = create(Bundle().apply { putBoolean(ARG_PHONE_COMPLETION, true) })

        /**
         * A null userData is stored as well; reading it back gives null, so the form gets no
         * prefill.
         */
        @JvmStatic
        fun newInstance(userData: UserBasicData?) = create(Bundle().apply { putParcelable(ARG_USER_DATA, userData) })
    }
}
