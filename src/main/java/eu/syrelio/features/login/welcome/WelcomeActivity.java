/*
 * Welcome screen with a pager of welcome pages and buttons to sign in, register or log in; the
 * login button is visible only when branding sets the skip-registration flag. setupPresenter wires
 * the buttons and builds a WelcomePresenterImpl over the welcome.json asset and a
 * SignInPresenterImpl, then asks for button visibility and pages. Sign-in and register open
 * RegisterSignInActivity under one request code. Either a RESULT_OK from it or a social sign-in
 * success leaves through finishWithNavigation, which starts the final_navigation intent or, if
 * there is none, the map screen.
 */
package eu.syrelio.features.login.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.App;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.WelcomeData;
import eu.syrelio.api.model.WelcomeItem;
import eu.syrelio.api.model.signup.UserData;
import eu.syrelio.common.ColorUtils;
import eu.syrelio.common.base.BaseActivity;
import eu.syrelio.common.brandingconfig.BrandingConfigRepository;
import eu.syrelio.common.cache.CacheReader;
import eu.syrelio.customviews.dialogs.DialogHelper;
import eu.syrelio.customviews.dialogs.ErrorDialog;
import eu.syrelio.customviews.dialogs.ProgressDialogHelper;
import eu.syrelio.features.login.signin.RegisterSignInActivity;
import eu.syrelio.features.login.signin.SignInPresenter;
import eu.syrelio.features.login.signin.SignInPresenterImpl;
import eu.syrelio.features.login.signin.SignInView;
import eu.syrelio.features.login.welcome.binding.WelcomeBinding;
import eu.syrelio.features.maps.MapsActivity;
import eu.syrelio.features.provider.Attribution;

import java.util.List;

public class WelcomeActivity extends BaseActivity implements WelcomeView, SignInView {

    private WelcomeBinding binding;
    private WelcomePresenter presenter;
    private SignInPresenter signInStarter;
    private WelcomePagerAdapter pagerAdapter;
    private ProgressDialogHelper progressDialog;
    /**
     * The intent to open once the user is in, read from the final_navigation extra; null means the
     * map screen.
     */
    private Intent finalNavigation;

    public static Intent createIntent(Context context) {
        return newIntent(context, null);
    }

    public static Intent newIntent(Context context, Intent intent) {
        return new Intent(context, WelcomeActivity.class)
                .putExtra("final_navigation", intent);
    }

    /**
     * Passes the attribution params as attribute_registration, or null when no attribution exists.
     */
    private View.OnClickListener onRegisterClick = v -> {
        Intent intent = RegisterSignInActivity.createUserDataIntent(this);

        Attribution info = App.getInstance().appComponent.getFeatures().getAttribution();
        Bundle providerParams = info == null ? null : info.getParams();

        intent.putExtra("attribute_registration", providerParams);
        // Uses the same request code as sign-in, so onActivityResult handles both results the same
        // way.
        startActivityForResult(intent, 312);
    };

    private View.OnClickListener onLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Disabled against repeat taps while sign-in runs; onError and onUnknownError enable
            // it again.
            binding.loginButton.setEnabled(false);
            signInStarter.register();
        }
    };

    private void finishWithNavigation() {
        finish();
        // Falls back to the map screen when no final_navigation intent was given.
        startActivity(finalNavigation == null ? MapsActivity.createIntent(this) : finalNavigation);
    }

    private void setupPresenter() {
        pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager(), this);
        binding.loginButton.setOnClickListener(onLoginClick);

        // The text color is computed as a contrast to the accent color.
        int color = androidx.core.content.ContextCompat.getColor(this, R.color.colorAccent);
        binding.loginButton.setTextColor(ColorUtils.contrastColor(color));

        App application = (App) getApplication();

        // Welcome pages come from the bundled asset branding/welcome.json, read through the config
        // store.
        CacheReader<WelcomeData> welcomeSource = application.getConfigStore().assetSource(
                "branding/welcome.json",
                WelcomeData.class);

        presenter = new WelcomePresenterImpl(this, BrandingConfigRepository.getInstance(), welcomeSource);

        signInStarter = new SignInPresenterImpl(this, application, null, application.storage);

        binding.signInButton.setOnClickListener(view -> startActivityForResult(
                RegisterSignInActivity.createPlainIntent(this),
                312));

        binding.registerButton.setOnClickListener(onRegisterClick);

        // The adapter must already exist because showItems uses it; loadItems blocks, so the pages
        // are set during onCreate.
        presenter.updateButtonVisibility();
        presenter.loadItems();
    }

    @Override
    public void hideLoginButton() {
        binding.loginButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showItems(List<WelcomeItem> items) {
        pagerAdapter.setItems(items);
        binding.viewPager.setAdapter(pagerAdapter);

        binding.pageIndicator.setViewPager(binding.viewPager);
        binding.pageIndicator.setDynamicCount(true);
    }

    @Override
    public void onRegisterSuccess(UserData user) {
        // This screen does not expect a register-success callback and throws if one arrives.
        throw new UnsupportedOperationException("not used on this screen");
    }

    @Override
    public void onError(BackendError error) {
        ErrorDialog.showErrorDialog(this, error);
        binding.loginButton.setEnabled(true);
    }

    @Override
    public void onUnknownError() {
        // A connection error can arrive while the activity is closing; then the dialog is skipped
        // and the button stays disabled.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        binding.loginButton.setEnabled(true);
        DialogHelper.showConnectionError(this);
    }

    @Override
    public void showLoading() {
        // Created once on first use and reused for later loads.
        if (progressDialog == null) {
            progressDialog = new ProgressDialogHelper(this);
        }

        progressDialog.showProgress();
    }

    @Override
    public void hideLoading() {
        // The dismiss is skipped after destroy; progressDialog is still null if loading was never
        // shown.
        if (isDestroyed()) {
            return;
        }

        if (progressDialog != null) {
            progressDialog.dismissProgress();
        }
    }

    @Override
    public void showLoginButton() {
        binding.loginButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // All three launches to RegisterSignInActivity return here under this code; result codes
        // other than those checked below leave the screen as it is.
        if (requestCode == 312) {

            if (resultCode == Activity.RESULT_OK) {

                finishWithNavigation();

            } else if (resultCode == 420) {

                // Result code 420 reopens sign-in with the email from the returned data and
                // requires a verified email. Its result returns to this same branch, and data must
                // be non-null here.
                Intent intent = RegisterSignInActivity.createPlainIntent(this);
                intent.putExtra(Intent.EXTRA_EMAIL, data.getStringExtra(Intent.EXTRA_EMAIL));
                intent.putExtra("require_verified_email", true);
                startActivityForResult(intent, 312);
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        this.binding = new WelcomeBinding(this);
        // Read before setupPresenter and may be null.
        this.finalNavigation = getIntent().getParcelableExtra("final_navigation");
        setupPresenter();
    }

    @Override
    public void onEmailNotVerified(UserData userData) {
        // This screen treats an unverified-email callback as an invalid state and throws.
        throw new IllegalStateException("invalid state");
    }

    @Override
    public void onSocialSignInSuccess(UserData userData) {
        // A social sign-in leaves the screen the same way as a RESULT_OK from the sign-in screen.
        finishWithNavigation();
    }
}
