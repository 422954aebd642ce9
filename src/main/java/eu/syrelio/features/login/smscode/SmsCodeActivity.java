/*
 * Hosts the SMS code entry screen. The static factories build launch intents, and onCreate reads
 * their extras back to decide whether the back arrow shows and where back leads. The screen itself
 * is a single SmsCodeFragment for the given number, added once; that fragment does the
 * verification and finishes this activity with RESULT_OK. The toolbar home button and the system
 * back key share one path through onBackPressed.
 */
package eu.syrelio.features.login.smscode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.common.base.BaseActivity2;
import eu.syrelio.common.brandingconfig.BrandingConfig;
import eu.syrelio.common.brandingconfig.BrandingConfigRepository;
import eu.syrelio.features.profile.confirmphonenumber.ConfirmPhoneNumberActivity;

public class SmsCodeActivity extends BaseActivity2 {

    /**
     * Set from the "isPhoneNumberValidation" extra; together with fromRegister it decides whether
     * back returns to the phone number confirmation screen.
     */
    private boolean isPhoneNumberValidation;
    private boolean fromRegister;
    /**
     * The current branding config, fetched in onCreate; it must be set before isSessionActive or
     * onBackPressed read it.
     */
    private BrandingConfig brandingSettings;

    /**
     * Marks the launch as a validation and passes fromRegister through, so back goes to the
     * confirmation screen unless fromRegister is true.
     */
    public static Intent createValidationIntent(Context context, String phoneNumber, boolean fromRegister) {
        Intent intent = new Intent(context, SmsCodeActivity.class);
        intent.putExtra("number", phoneNumber);
        intent.putExtra("isPhoneNumberValidation", true);
        intent.putExtra("fromRegister", fromRegister);
        return intent;
    }

    /**
     * Sets neither validation nor fromRegister, so back depends only on the branding skip flag;
     * enableUp forces the arrow to show.
     */
    public static Intent createUpNavigationIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, SmsCodeActivity.class);
        intent.putExtra("number", phoneNumber);
        intent.putExtra("enableUp", true);
        return intent;
    }

    /**
     * With fromRegister set, back always takes the default handling.
     */
    public static Intent createRegisterIntent(Context context, String phoneNumber) {
        Intent intent = new Intent(context, SmsCodeActivity.class);
        intent.putExtra("number", phoneNumber);
        intent.putExtra("fromRegister", true);
        return intent;
    }

    /**
     * Answers only from the branding skip-registration flag, not from any login state.
     */
    private boolean isSessionActive() {
        return brandingSettings.getSkipRegistration();
    }

    @Override
    public void onBackPressed() {
        if(fromRegister){
            super.onBackPressed();
        } else {
            // If the flag is false and this is no validation, neither branch runs, so the back
            // press is swallowed and the screen stays.
            if (brandingSettings.getSkipRegistration())
                super.onBackPressed();
            if (isPhoneNumberValidation && !fromRegister) {
                // An unfinished phone number validation leads back to the phone number confirmation screen.
                startActivity(ConfirmPhoneNumberActivity.createIntent(this).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                // Finishes this screen so it is not left beneath the confirmation screen, which
                // receives this activity's result target through FLAG_ACTIVITY_FORWARD_RESULT.
                finish();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_with_frame);

        // Read before the back arrow check below, because isSessionActive depends on it.
        brandingSettings = BrandingConfigRepository.getInstance().getCurrentConfig();


        boolean enableUp = getIntent().getBooleanExtra("enableUp", false);
        isPhoneNumberValidation = getIntent().getBooleanExtra("isPhoneNumberValidation", false);
        fromRegister =  getIntent().getBooleanExtra("fromRegister", false);

        // For example, an intent from createUpNavigationIntent shows the arrow even when the
        // branding skip flag is false.
        if(isSessionActive() || enableUp) {
            showBackButton();
        }

        // Only on a fresh start; after recreation the FragmentManager restores the existing
        // fragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            Fragment edit = SmsCodeFragment.newInstance(getIntent().getStringExtra("number"));

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.vwContainer, edit);
            transaction.commit();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is routed through onBackPressed, so up and back follow the same rules.
        if(item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
