package eu.syrelio.features.login.signin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.App
import eu.syrelio.api.model.signup.UserData
import eu.syrelio.features.login.password.reset.ResetPasswordActivity
import eu.syrelio.features.login.signin.views.SignInFormViews
import timber.log.Timber

/**
 * Sign-in with email and password. The email may come prefilled through Intent.EXTRA_EMAIL; a
 * successful sign-in ends the activity with RESULT_OK.
 */
class SignInFragment : BaseSignInRegisterFragment(), SignInView {

    private lateinit var views: SignInFormViews

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_register, container, false)
        views = SignInFormViews(root)

        // Only the sign-in part of the shared form is used here.
        views.fullRegisterLayout.visibility = View.GONE
        views.paymentLayout.visibility = View.GONE
        views.socialLoginLayout.visibility = View.GONE
        views.dividerLayout.visibility = View.GONE
        views.confirmPhoneButton.visibility = View.GONE
        views.smsDescriptionText.visibility = View.GONE
        views.accountAvailableLayout.visibility = View.GONE
        views.amazonLoginButton.visibility = View.GONE
        views.signInLayout.visibility = View.VISIBLE

        views.emailInput.setText(requireActivity().intent.getStringExtra(Intent.EXTRA_EMAIL))

        views.loginButton.setOnClickListener {
            val email = views.emailInput.text.toString().trim()
            val password = views.passwordInput.text.toString()
            SignInPresenterImpl(this, requireActivity().application as App, email, App.getInstance().storage)
                    .signIn(email, password)
        }
        views.lostPasswordButton.setOnClickListener {
            startActivity(ResetPasswordActivity.newIntent(requireContext(), views.emailInput.text.toString().trim()))
        }
        return root
    }

    override fun handleUri(uri: Uri) {
        // No browser login starts from this form, so a redirect has nothing to continue.
        Timber.w("Ignoring redirect %s", uri)
    }

    override fun onRegisterSuccess(userData: UserData) {
        finishWithResult(Activity.RESULT_OK, null)
    }

    override fun onSocialSignInSuccess(userData: UserData) {
        finishWithResult(Activity.RESULT_OK, null)
    }

    companion object {
        @JvmStatic
        fun newInstance() = SignInFragment()
    }
}
