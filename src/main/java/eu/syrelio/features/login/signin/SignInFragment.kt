/*
 * Uses the same layout as registration but shows only the sign-in part. Email sign-in runs through
 * a new SignInPresenterImpl on each click. Facebook results pass through the CallbackManager
 * registered here, and Google results through its presenter's activity-result handling. Amazon
 * goes through a browser page whose redirect the host activity passes to handleUri. Any success
 * ends the activity with RESULT_OK. An unregistered social account opens registration for a
 * result, and any result other than cancelled is passed on unchanged.
 */
package eu.syrelio.features.login.signin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import eu.syrelio.App
import eu.syrelio.api.model.signup.AmazonCallback
import eu.syrelio.api.model.signup.UserBasicData
import eu.syrelio.api.model.signup.UserData
import eu.syrelio.features.login.password.reset.ResetPasswordActivity
import eu.syrelio.customviews.dialogs.DialogHelper
import eu.syrelio.features.login.signin.views.SignInFormViews
import eu.syrelio.features.social.login.facebook.FacebookLoginPresenter
import eu.syrelio.features.social.login.facebook.FacebookLoginView
import eu.syrelio.features.social.login.google.GoogleLoginPresenter
import eu.syrelio.features.social.login.google.GoogleLoginView
import timber.log.Timber

/**
 * Sign-in with email and password, or with a Facebook or Google account; an Amazon login comes
 * back as a redirect URI. The email may come prefilled through Intent.EXTRA_EMAIL; a successful
 * sign-in ends the activity with RESULT_OK. A social account that is not registered yet opens the
 * registration prefilled with it, whose result ends this screen as well.
 */
class SignInFragment : BaseSignInRegisterFragment(), SignInView, FacebookLoginView, GoogleLoginView {

    private lateinit var views: SignInFormViews
    /**
     * Created with the fragment so that onActivityResult can hand it the Facebook result.
     */
    private val callbackManager = CallbackManager.Factory.create()
    /**
     * The presenters are lazy, so each is built on first use with this fragment as its view.
     */
    private val facebookLogin by lazy { FacebookLoginPresenter(this, App.getInstance().appComponent.getAuthService(), App.getInstance().storage) }
    private val googleLogin by lazy { GoogleLoginPresenter(this, App.getInstance().appComponent.getAuthService(), App.getInstance().storage) }
    private val amazonLogin by lazy { AmazonSignInPresenter(this, App.getInstance().appComponent.getAuthService(), App.getInstance().storage) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_register, container, false)
        views = SignInFormViews(root)

        // Only the sign-in part of the shared form is used here.
        views.fullRegisterLayout.visibility = View.GONE
        views.paymentLayout.visibility = View.GONE
        views.confirmPhoneButton.visibility = View.GONE
        views.smsDescriptionText.visibility = View.GONE
        views.accountAvailableLayout.visibility = View.GONE
        views.signInLayout.visibility = View.VISIBLE

        // Prefills the email from the host activity's intent; a missing extra leaves the field
        // empty.
        views.emailInput.setText(requireActivity().intent.getStringExtra(Intent.EXTRA_EMAIL))

        views.loginButton.setOnClickListener {
            val email = views.emailInput.text.toString().trim()
            // The password is not trimmed, unlike the email, so spaces in it are kept.
            val password = views.passwordInput.text.toString()
            SignInPresenterImpl(this, requireActivity().application as App, email, App.getInstance().storage)
                    .signIn(email, password)
        }
        views.lostPasswordButton.setOnClickListener {
            // Passes the email currently typed to the reset screen.
            startActivity(ResetPasswordActivity.newIntent(requireContext(), views.emailInput.text.toString().trim()))
        }

        // Registered on the shared LoginManager each time the view is created; its results arrive
        // only when callbackManager receives them in onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                facebookLogin.logIn(requireContext(), result)
            }

            override fun onCancel() {
                Timber.d("Facebook login cancelled")
            }

            override fun onError(error: FacebookException) {
                showFacebookError(error.message)
            }
        })
        views.facebookLoginLayout.setOnClickListener {
            // Asks for the public profile and email permissions.
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
        }
        // Amazon's login page sends the account back to the app's redirect path, which reaches handleUri.
        views.amazonLoginButton.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AMAZON_LOGIN_PAGE).buildUpon()
                    .appendQueryParameter("scope", "profile")
                    .appendQueryParameter("response_type", "token")
                    .appendQueryParameter("redirect_uri", AMAZON_REDIRECT).build()))
        }
        // Google sign-in is set up against the activity, and disconnect in onDestroyView releases
        // it.
        googleLogin.setup(requireActivity(), this)
        views.googleLoginLayout.setOnClickListener { googleLogin.startSignIn() }
        return root
    }

    override fun onDestroyView() {
        googleLogin.disconnect()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The registration's request code is checked first. Other codes go to Google, and whatever
        // Google does not handle goes to Facebook.
        if (requestCode == REQUEST_SOCIAL_SIGN_UP) {
            // The registration's outcome (RESULT_OK, or 420 with the e-mail) is this screen's.
            if (resultCode != Activity.RESULT_CANCELED) finishWithResult(resultCode, data)
        } else if (!googleLogin.handleActivityResult(requestCode, resultCode, data)) {
            callbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The Amazon login returns through a redirect that carries the account; one without an access
     * token (cancelled) is ignored.
     */
    override fun handleUri(uri: Uri) {
        val accessToken = uri.getQueryParameter("access_token")
        // A null or empty token stops here, so no login is attempted.
        if (accessToken.isNullOrEmpty()) {
            Timber.w("Ignoring redirect %s", uri)
            return
        }
        // A missing user_id, email or payment_id is passed as null, while a missing name becomes
        // an empty string.
        amazonLogin.login(AmazonCallback(uri.getQueryParameter("user_id"), accessToken, uri.getQueryParameter("email"),
                uri.getQueryParameter("name") ?: "", uri.getQueryParameter("payment_id")))
    }

    override fun onLoginSuccess() {
        finishWithResult(Activity.RESULT_OK, null)
    }

    override fun showSignUp(userData: UserBasicData) {
        // The result comes back to onActivityResult under REQUEST_SOCIAL_SIGN_UP.
        startActivityForResult(RegisterSignInActivity.createUserDataIntent(requireContext(), userData), REQUEST_SOCIAL_SIGN_UP)
    }

    override fun showProgress() {
        showLoading()
    }

    override fun hideProgress() {
        hideLoading()
    }

    /**
     * Progress is hidden on completion as well as by hideProgress.
     */
    override fun onComplete() {
        hideLoading()
    }

    override fun showMissingEmail() {
        DialogHelper.showCancelableDialog(requireContext(), getString(R.string.error_title),
                getString(R.string.login_facebook_missing_email), null)
    }

    override fun showFacebookError(message: String?) {
        // A Facebook error without a message falls back to a generic text.
        showError(message ?: getString(R.string.error_information))
    }

    override fun showError(errorMessage: String) {
        DialogHelper.showCancelableDialog(requireContext(), getString(R.string.error_title), errorMessage, null)
    }

    override fun onRegisterSuccess(userData: UserData) {
        finishWithResult(Activity.RESULT_OK, null)
    }

    override fun onSocialSignInSuccess(userData: UserData) {
        finishWithResult(Activity.RESULT_OK, null)
    }

    companion object {
        /**
         * Checked before the Google and Facebook handlers in onActivityResult, so a result with
         * this code never reaches them.
         */
        private const val REQUEST_SOCIAL_SIGN_UP = 3120
        private const val AMAZON_LOGIN_PAGE = "https://www.amazon.com/ap/oa"
        /** The path that the manifest routes to RegisterSignInActivity. */
        private const val AMAZON_REDIRECT = "taxi://login/amazon"

        @JvmStatic
        fun newInstance() = SignInFragment()
    }
}
