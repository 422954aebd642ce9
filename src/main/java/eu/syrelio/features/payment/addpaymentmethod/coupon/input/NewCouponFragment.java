/*
 * Lets the user type or scan a coupon code and submits it as a new payment method. onCreateView
 * reads the payment method type from the arguments, wraps the layout and calls initPresenters.
 * That either renders the type's first required input field right away, or first loads all types
 * and picks the default one. The rendered field arrives in onInputViewCreated and is added to the
 * form. Submissions come from the save menu item, the keyboard Done action or a continuous barcode
 * scan, and all go through CouponPresenter. Its outcome returns through the CouponInputView
 * callbacks, and on success a dialog finishes the activity with RESULT_OK and may start a
 * follow-up intent. The canSubmit flag keeps the scanner from submitting again while a result is
 * pending.
 */
package eu.syrelio.features.payment.addpaymentmethod.coupon.input;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.order.InputField;
import eu.syrelio.api.model.payment.PaymentMethodPostResult;
import eu.syrelio.api.model.payment.PaymentMethodType;
import eu.syrelio.api.model.payment.PaymentMethodTypesResult;
import eu.syrelio.api.model.payment.SettlementType;
import eu.syrelio.customviews.dialogs.DialogHelper;
import eu.syrelio.features.analytics.AnalyticsTracker;
import eu.syrelio.features.order.input.InputFieldListener;
import eu.syrelio.features.order.input.InputFieldViewFactory;
import eu.syrelio.features.order.input.InputViewListener;
import eu.syrelio.features.login.signin.RegisterSignInActivity;
import eu.syrelio.features.payment.addpaymentmethod.coupon.input.views.CouponInputViews;
import eu.syrelio.features.payment.addpaymentmethod.list.NewPaymentMethodDialogFragment;
import eu.syrelio.features.payment.addpaymentmethod.list.PaymentMethodListView;
import eu.syrelio.features.payment.addpaymentmethod.list.PaymentMethodTypesLoader;
import eu.syrelio.features.payment.addpaymentmethod.list.PaymentMethodTypesPresenter;

import java.util.Arrays;
import java.util.List;

import ui.helpers.StringTextWatcher;

public class NewCouponFragment extends Fragment implements CouponInputView,InputViewListener,ActivityCompat.OnRequestPermissionsResultCallback,PaymentMethodListView {


    /**
     * Set in onInputViewCreated and null until then, which handleScannedCode checks before
     * submitting a scan.
     */
    private InputField inputField;
    /**
     * Comes from the arguments, or from the default entry of the loaded type list when the
     * arguments carry none.
     */
    private PaymentMethodType paymentMethodType;
    private EditText couponInput;
    private InputFieldListener scannerHelper;
    private CouponSubmitter presenter;
    private PaymentMethodTypesLoader methodListPresenter;
    private CouponInputViews layout;
    /**
     * Null until onCreateOptionsMenu runs, which is why each use checks it first.
     */
    private MenuItem saveMenuItem;
    /**
     * Blocks repeated submissions from continuous scanning. A scan clears it, and hideLoading or
     * showError2 sets it again.
     */
    private boolean canSubmit=true;
    private DecoratedBarcodeView scannerView;
    /**
     * Positive button of the success dialog. It sets RESULT_OK and finishes the host activity,
     * then starts the launch intent stored in the arguments if one was given.
     */
    private DialogInterface.OnClickListener dialogListener =new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialogInterface, int i) {
            Activity activity =requireActivity();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            Intent launchIntent= getArguments().getParcelable("launchOnSuccess");
            if(launchIntent!=null){
                activity.startActivity(launchIntent);
            }
        }
    };
    private TextView.OnEditorActionListener editorActionListener=new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Only Done with non-empty text submits. Returning false for anything else leaves the
            // event to the default handling.
            if(actionId==EditorInfo.IME_ACTION_DONE&& couponInput.getText().length()>0){
                submitCoupon(couponInput.getText().toString());
                return true;
            }
            return false;
        }
    };
    /**
     * Request code 1 is the one onRequestPermissionsResult matches.
     */
    private final View.OnClickListener cameraPermissionListener =v -> requestPermissions(new String[]{
            Manifest.permission.CAMERA
    }, 1);
    private StringTextWatcher inputWatcher=new StringTextWatcher() {
        @Override
        public void onTextUpdated(String oText) {
            if(saveMenuItem!=null){
                // Save is enabled only while the field holds text, so an empty string disables it.
                saveMenuItem.setEnabled(oText.length()>0);
            }
        }
    };

    /**
     * Type and launch intent go into the arguments Bundle, which the framework restores on
     * recreation, unlike plain fields.
     */
    public static NewCouponFragment newInstance(PaymentMethodType type, Intent launchIntent) {
        Bundle bundle =new Bundle();
        bundle.putSerializable("type", type);
        bundle.putParcelable("launchOnSuccess", launchIntent);

        NewCouponFragment instance = new NewCouponFragment();
        instance.setArguments(bundle);

        return instance;
    }

    /**
     * Runs from the scanner callback. canSubmit is checked before hopping to the UI thread, and
     * type and field are checked on it. Clearing canSubmit stops continuous decoding from
     * resending the same code. For example, a code decoded five times in a row is submitted once
     * until showError2 or hideLoading sets the flag again.
     */
    private void handleScannedCode(String resultText) {
        if(getActivity()==null){
            return;
        }
        if(!canSubmit){
            return;
        }
        getActivity().runOnUiThread(()->{
            if(paymentMethodType==null||inputField==null){
                return;
            }
            canSubmit=false;
            submitCoupon(resultText);
            couponInput.setText(resultText);
        });
    }

    /**
     * Expects paymentMethodType and inputField to be set. Save is disabled first so a second tap
     * cannot send a duplicate request.
     */
    private void submitCoupon(String barcodeResult) {
        setSaveEnabled(false);
        presenter.submitCoupon(paymentMethodType.getId(), inputField, barcodeResult);
    }

    /**
     * Renders only the first required field of the type's form. If no field is required, nothing
     * is rendered and couponInput stays null.
     */
    private void prepareInputField() {
        for(InputField field: paymentMethodType.getInputForm().getFields()){
            if(field.isRequired()){
                scannerHelper.renderInputField(field);
                break;
            }
        }
    }

    private void setSaveEnabled(boolean value) {
        if(saveMenuItem!=null){
            saveMenuItem.setEnabled(value);

        }
    }

    /**
     * Must run after layout is assigned, since it wires layout.scanButton. The API client comes
     * from the application, which is cast to App.
     */
    private void initPresenters() {
        TaxiApi taxiBackend =((App)getActivity().getApplication()).getApiClient();
        presenter=new CouponPresenter(this, taxiBackend);
        scannerHelper=new InputFieldViewFactory(this, getContext());
        methodListPresenter = new PaymentMethodTypesPresenter(this, taxiBackend);
        layout.scanButton.setOnClickListener(cameraPermissionListener);
        updateScannerVisibility();
        if(paymentMethodType==null){
            methodListPresenter.loadPaymentMethodTypes();
        }else{
            prepareInputField();
        }
    }

    /**
     * Decoding is limited to six barcode formats. decodeContinuous keeps reporting results for as
     * long as the view runs, hence the canSubmit gate. Once scanning starts, the scan button is
     * hidden.
     */
    private void startScanner() {
        List<BarcodeFormat> decodeFormats = Arrays.asList(
                BarcodeFormat.QR_CODE,
                BarcodeFormat.UPC_E,
                BarcodeFormat.CODE_39,
                BarcodeFormat.ITF,
                BarcodeFormat.CODE_128,
                BarcodeFormat.PDF_417
        );
        scannerView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(decodeFormats));
        scannerView.setVisibility(View.VISIBLE);
        scannerView.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                onBarcodeResult(result);
            }

            @Override
            public void possibleResultPoints(List<ResultPoint> resultPoints) {
            }
        });
        layout.scanButton.setVisibility(View.GONE);
    }

    private void updateScannerVisibility() {
        // With the camera permission already granted the scanner starts at once; otherwise the
        // scan button is shown so the user can request it.
        boolean validScan= ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        if(validScan){
            startScanner();
        }else{
            layout.scanButton.setVisibility(View.VISIBLE);

        }
    }

    //View

    @Override
    public void navigateToSignIn() {
        startActivity(RegisterSignInActivity.createPlainIntent(getContext()));
        // Finishes the host activity so that going back from sign-in does not return to this
        // screen.
        getActivity().finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which is where the save item is found.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_new_coupon, menu);
        saveMenuItem = menu.findItem(R.id.menuSave);
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initPresenters is called only after layout and scannerView are assigned, because it uses
        // both.
        paymentMethodType =(PaymentMethodType) getArguments().getSerializable("type");
        View couponView =inflater.inflate(R.layout.fragment_new_coupon,container,false);
        layout=new CouponInputViews(couponView);
        scannerView=(DecoratedBarcodeView) couponView.findViewById(R.id.vgScanner);
        initPresenters();
        return couponView;
    }



    @Override
    public void onInputViewCreated(InputField inputField, View field) {
        this.inputField= inputField;
        couponInput=(EditText) field;
        if(TextUtils.isEmpty(inputField.getDefaultValue())){
            couponInput.setHint(R.string.payment_coupon_default_hint);

        }
        couponInput.requestFocus();
        couponInput.setOnEditorActionListener(editorActionListener);
        layout.formLayout.addView(couponInput);
        couponInput.addTextChangedListener(inputWatcher);


    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Submits the current text as it is. The text watcher keeps this item disabled while the
        // text is empty.
        if(item.getItemId()== R.id.menuSave){
            submitCoupon(couponInput.getText().toString());
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showError2(BackendError error) {
        canSubmit=true;
        setSaveEnabled(true);
        AnalyticsTracker.logEvent("VOUCHER", "VOUCHER_INVALID");
        if (getView() != null) {
            Snackbar.make(getView(), error.getMessage(), Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void hideLoading() {
        DialogHelper.showConnectionError(getContext());
        canSubmit=true;
        setSaveEnabled(true);

    }

    @Override
    public void onCouponAdded(PaymentMethodPostResult paymentMethod) {
        AnalyticsTracker.logEvent("VOUCHER", "VOUCHER_ADDED");
        NewPaymentMethodDialogFragment dialog =NewPaymentMethodDialogFragment.newInstance(paymentMethod, paymentMethodType);
        dialog.setPositiveClickListener(dialogListener);
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "dialog_result");
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.pause();
    }

    @Override
    public void onDestroyView() {
        // Drops the pending request before the view goes away, so no callback touches a view that
        // no longer exists.
        presenter.destroy();
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera request from cameraPermissionListener is handled here. A result of 0
        // equals PackageManager.PERMISSION_GRANTED.
        if (requestCode == 1) {
            // an interrupted request delivers no results
            boolean success = grantResults.length > 0 && grantResults[0] == 0;
            if (success) {
                // Starts the scanner, which also hides the scan button, and removes the
                // no-permission notice.
                startScanner();
                layout.noPermissionView.setVisibility(View.GONE);
            }else {
                layout.noPermissionView.setVisibility(View.VISIBLE);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.resume();
    }

    /**
     * Forwards only the decoded text and ignores the other result details.
     */
    public void onBarcodeResult(final BarcodeResult result) {
        handleScannedCode(result.getText());
    }

    //MethodList

    @Override
    public void showProgressView() {
    }

    /**
     * These list-view callbacks are left empty. Of the PaymentMethodListView methods here, only
     * showPaymentMethodTypes has a body.
     */
    @Override
    public void hideProgressView() {
    }

    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public void showError(BackendError error) {
    }

    @Override
    public void showPaymentMethodTypes(PaymentMethodTypesResult result) {
        // Takes the first type marked default. If none is, paymentMethodType stays null, no field
        // is rendered and handleScannedCode ignores every scan.
        for(PaymentMethodType methodType: result.getPaymentMethodTypes()){
            if(methodType.isDefault()){
                paymentMethodType=methodType;
                prepareInputField();
                return;
            }
        }
    }

    @Override
    public void onPaymentMethodPosted(PaymentMethodPostResult result) {
    }

    @Override
    public void onPaymentMethodSelected(PaymentMethodType methodType) {
    }

    @Override
    public void showSettlementTypes(List<SettlementType> settlements) {
    }






}
