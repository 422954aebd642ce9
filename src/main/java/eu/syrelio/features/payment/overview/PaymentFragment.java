/*
 * Drives the payment settings screen. It wires a PaymentPresenterImpl, backed by two file caches
 * and the API client, and a SettlementPresenterImpl, then renders whatever the presenter pushes
 * back through the PaymentView callbacks. Rows in the main methods list open a popup to set the
 * default, edit the settlement type or delete; the saved-methods list only displays. Round-up and
 * tip controls forward changes to the presenter and to analytics. Adding a method goes through
 * NewPaymentMethodListActivity with request code 1230, and a first-time launch opens it at once
 * and closes the screen if it is cancelled.
 */
package eu.syrelio.features.payment.overview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import eu.syrelio.App;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.order.PaymentMethod;
import eu.syrelio.api.model.payment.PaymentMethodsResult;
import eu.syrelio.api.model.payment.PaymentSettings;
import eu.syrelio.api.model.payment.SettlementType;
import eu.syrelio.api.model.user.User;
import eu.syrelio.common.cache.Cache;
import eu.syrelio.customviews.payment.tipsbutton.TipsButtonView;
import eu.syrelio.features.analytics.AnalyticsTracker;
import eu.syrelio.features.login.signin.RegisterSignInActivity;
import eu.syrelio.features.payment.addpaymentmethod.list.NewPaymentMethodListActivity;
import eu.syrelio.features.payment.overview.views.PaymentViews;
import eu.syrelio.features.payment.settlement.PaymentSettingsSettlementView;
import eu.syrelio.features.payment.settlement.SettlementPresenter;
import eu.syrelio.features.payment.settlement.SettlementPresenterImpl;
import eu.syrelio.forms.Dimension;
import eu.syrelio.forms.DividerItemDecoration;

import java.util.Collections;
import java.util.List;

public class PaymentFragment extends Fragment implements PaymentView {

    /**
     * Bound in onCreateView through setUpViews, together with the presenter and both adapters.
     */
    private PaymentViews views;

    /**
     * Adapter for the main list, which is the only list whose rows get a click listener;
     * savedMethodsAdapter just displays rows.
     */
    private PaymentMethodAdapter methodsAdapter;
    private PaymentMethodAdapter savedMethodsAdapter;
    private PaymentPresenter presenter;

    /**
     * Handles editing a method's settlement type and holds the settlement types last delivered by
     * the presenter; it also supplies those types to the add-method screen.
     */
    private SettlementPresenter methodsSource;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View viewRoot = inflater.inflate(R.layout.fragment_payment, container, false);
        views = new PaymentViews(viewRoot);
        setUpViews();
        return viewRoot;
    }

    /**
     * Tip changes are logged and then handed to the presenter, which saves them to the backend.
     */
    private TipsButtonView.OnValueChangedListener tipsListener = new TipsButtonView.OnValueChangedListener() {

        @Override
        public void onValueChanged(int i) {
            AnalyticsTracker.logEventWithValue("PAYMENT", "PAYMENT_TIP_CHANGED", String.valueOf(i));
            presenter.setTipPercent(i);
        }
    };

    /**
     * Called by the settlement dialog after a method's settlement type changed, so the method list
     * is reloaded to show the change.
     */
    private PaymentSettingsSettlementView.OnMethodChangedListener retryListener = new PaymentSettingsSettlementView.OnMethodChangedListener() {
        @Override
        public void onChanged() {
            presenter.loadMethods();
        }
    };

    /**
     * Resets the screen to its loading state (error hidden, content and both spinners shown) and
     * requests methods and settings. The methods callbacks later hide the spinners or show the
     * error, while settings failures are only logged by the presenter.
     */
    private void reloadPayments() {
        views.errorLayout.setVisibility(View.GONE);
        views.contentLayout.setVisibility(View.VISIBLE);
        views.methodsProgress.setVisibility(View.VISIBLE);
        views.savedMethodsProgress.setVisibility(View.VISIBLE);

        presenter.loadMethods();
        presenter.loadSettings();
    }

    /**
     * Logged and forwarded to the presenter; showRoundUp detaches this listener while it sets the
     * switch, so only user taps reach here.
     */
    private CompoundButton.OnCheckedChangeListener roundUpListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            AnalyticsTracker.logEventWithValue("PAYMENT", "PAYMENT_ROUND_UP_CHANGED", String.valueOf(checked));
            presenter.setRoundUp(checked);
        }
    };

    /**
     * The is_first argument is read in onCreate and onActivityResult, and it is removed once a
     * method has been added.
     */
    public static PaymentFragment newInstance(boolean firstMethod) {
        Bundle args = new Bundle();
        args.putBoolean("is_first", firstMethod);
        PaymentFragment paymentFragment = new PaymentFragment();
        paymentFragment.setArguments(args);
        return paymentFragment;
    }

    /**
     * Runs from onCreateView, so the presenter exists only from then on; the listeners and the
     * reloadPayments call at the end depend on it being built first.
     */
    private void setUpViews() {
        App app = App.getInstance();

        Cache<PaymentMethodsResult> methodsCache = app.getAuthConfig().fileCache("payment_methods.cache", PaymentMethodsResult.class);
        Cache<PaymentSettings> settingsCache = app.getAuthConfig().fileCache("payment_settings.cache", PaymentSettings.class);

        presenter = new PaymentPresenterImpl(this, methodsCache, settingsCache, app.getApiClient());

        PaymentSettingsSettlementView settlementDialog = new PaymentSettingsSettlementView(getActivity(), getFragmentManager(), retryListener);
        methodsSource = new SettlementPresenterImpl(settlementDialog, app.getApiClient());

        setUpLists();

        // Nested scrolling is off so both lists move with the surrounding scroll layout instead of
        // scrolling on their own.
        views.methodList.setNestedScrollingEnabled(false);
        views.savedMethodList.setNestedScrollingEnabled(false);

        views.retryButton.setOnClickListener((view) -> {
            reloadPayments();
        });

        views.roundUpSwitch.setOnCheckedChangeListener(roundUpListener);

        views.tipsButton.setTipsButtonValueChangedListener(tipsListener);

        reloadPayments();
    }

    private void setUpLists() {

        methodsAdapter = new PaymentMethodAdapter();
        savedMethodsAdapter = new PaymentMethodAdapter();

        // Stores the tapped method in selectedMethod for the popup callbacks and anchors the popup
        // at the view passed from the row.
        methodsAdapter.setClickListener((method, v) -> {
            selectedMethod = method;
            showMenu(v);
        });

        views.methodList.setAdapter(methodsAdapter);
        views.savedMethodList.setAdapter(savedMethodsAdapter);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        final LinearLayoutManager savedLinearLayoutManager = new LinearLayoutManager(getActivity());

        views.methodList.setLayoutManager(linearLayoutManager);
        views.savedMethodList.setLayoutManager(savedLinearLayoutManager);

        // The divider inset is the start padding plus 40dp, and both lists share it.
        Dimension itemSpacing = Dimension.getPaddingStart().plus(new Dimension.DpDimension(40));
        views.savedMethodList.addItemDecoration(new DividerItemDecoration(requireContext(), itemSpacing));
        views.methodList.addItemDecoration(new DividerItemDecoration(requireContext(), itemSpacing));

    }

    /**
     * Method last tapped in the main list; the popup's item handler reads it when an entry is
     * chosen.
     */
    private PaymentMethod selectedMethod;

    private void showMenu(View anchor) {

        PopupMenu popupMenu = new PopupMenu(requireContext(), anchor);
        popupMenu.setOnMenuItemClickListener((item) -> {
            // Item ids 100, 101 and 102 match the entries added below: make default, edit
            // settlement type and delete.
            if (item.getItemId() == 100) {
                // The adapter is updated at once so the check mark moves before the backend
                // answers; a successful save then calls showDefaultMethod again through the
                // presenter.
                methodsAdapter.setDefaultMethodId(selectedMethod.getId());
                presenter.setDefaultMethod(selectedMethod.getId());
                return true;
            } else if (item.getItemId() == 101) {
                // selectedMethod is read when a type is picked in the dialog, not when the dialog
                // opens.
                methodsSource.openSettlementDialog((selectedType) -> {
                    methodsSource.changePaymentMethod(selectedMethod, selectedType);
                });
            } else if (item.getItemId() == 102) {
                presenter.deleteMethod(selectedMethod.getId());
            }

            return false;
        });

        Menu menu = popupMenu.getMenu();
        // Make default is always offered; edit appears only for editable methods, and delete is
        // hidden for inactive or undeletable ones. For example, an inactive editable method gets
        // make default and edit.
        menu.add(1, 100, 1, R.string.menu_action_save_as_standard);

        if (selectedMethod.isEditable()) {
            menu.add(1, 101, 2, R.string.menu_action_edit);
        }

        if (!(selectedMethod.isInactive() || selectedMethod.isUndeletable())) {
            menu.add(1, 102, 3, R.string.menu_action_delete);
        }
        popupMenu.show();
    }

    /**
     * When this is called from onCreate, setUpViews has not run yet, so methodsSource is null and
     * null settlement types are passed on.
     */
    public void openAddPaymentMethod() {
        List<SettlementType> types = methodsSource != null ? methodsSource.getSettlementTypes() : null;
        startActivityForResult(NewPaymentMethodListActivity.createIntentWithSettlementTypes(requireContext(), types), 1230);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean success = resultCode == Activity.RESULT_OK;
        // 1230 is the request code used in openAddPaymentMethod.
        if (requestCode == 1230) {
            if (success) {
                // Result code 5 is reported to whatever started the hosting activity;
                // showMethodDeleted sets the same code.
                requireActivity().setResult(5);

                // Once the flag is dropped, a later cancelled add no longer finishes the screen,
                // because getBoolean then yields false.
                getArguments().remove("is_first");

                presenter.loadMethods();
                presenter.loadSettings();

            } else {
                // A cancelled first-time add closes the whole activity instead of leaving the user
                // on the list.
                if (getArguments().getBoolean("is_first")) {
                    getActivity().finish();
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showPaymentMethods(List<PaymentMethod> methods) {
        // The presenter passes null when it finds no active methods; null shows the empty text and
        // gives the adapter an empty list instead of null.
        views.methodsProgress.setVisibility(View.GONE);
        views.errorLayout.setVisibility(View.GONE);
        views.emptyMethodsText.setVisibility(methods == null ? View.VISIBLE : View.GONE);
        views.contentLayout.setVisibility(View.VISIBLE);
        methodsAdapter.setMethods(methods == null ? Collections.emptyList() : methods);
    }

    @Override
    public void showTipOptions(List<Integer> tipOptions, int defaultTip) {

        views.tipsButton.setTipsData(tipOptions);
        views.tipsButton.setDefaultValue(defaultTip);
        // The tip section becomes visible only once settings have arrived.
        views.tipsLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void showMethodDeleted(String methodName) {

        requireActivity().setResult(5);

        AnalyticsTracker.logEventWithValue("PAYMENT_SETTINGS", "PAYMENT_SETTINGS_METHOD_DELETED", methodName);
        // The row is removed locally by its id, and settings are reloaded so the default method
        // shown comes from the backend again after the removal.
        methodsAdapter.removeMethod(methodName);
        presenter.loadSettings();
    }

    @Override
    public void showDefaultMethod(String methodName) {
        methodsAdapter.setDefaultMethodId(methodName);
        AnalyticsTracker.logEventWithValue("PAYMENT_SETTINGS", "PAYMENT_SETTINGS_METHOD_AS_DEFAULT", methodName);
    }

    @Override
    public void showRoundUp(boolean roundUp) {
        // The listener is removed around setChecked so that loading settings does not fire
        // roundUpListener, which would log an event and call setRoundUp.
        views.roundUpSwitch.setOnCheckedChangeListener(null);
        views.roundUpSwitch.setChecked(roundUp);
        views.roundUpSwitch.setOnCheckedChangeListener(roundUpListener);
        views.roundUpSwitch.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInfoText(String text) {
        // Null or empty text hides the info view.
        if (!TextUtils.isEmpty(text)) {
            views.infoText.setVisibility(View.VISIBLE);
            views.infoText.setText(text);
        } else {
            views.infoText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(BackendError backendError) {
        views.savedMethodsProgress.setVisibility(View.GONE);
        views.methodsProgress.setVisibility(View.GONE);
        // A null error only hides the spinners and falls through to the empty-state check below.
        if (backendError != null) {
            // Error code 14 opens the payment sign-in and registration screen and closes this
            // activity, which skips the check below.
            if (backendError.getCode() == 14) {
                startActivity(RegisterSignInActivity.createPaymentIntent(requireContext()));
                requireActivity().finish();
                return;
            } else {
                String message = backendError.getMessage();
                // getView is null once the view has been destroyed, and in that case no snackbar
                // is shown.
                if (getView() != null) {
                    Snackbar.make(this.getView(), message, BaseTransientBottomBar.LENGTH_SHORT).show();
                }
            }
        }

        // The full error layout replaces the content only when neither list has rows; if rows from
        // an earlier load are already shown, only the snackbar appears.
        if (savedMethodsAdapter.getItemCount() == 0 && methodsAdapter.getItemCount() == 0) {
            views.errorLayout.setVisibility(View.VISIBLE);
            views.contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSavedMethods(List<PaymentMethod> savedMethods) {
        // The presenter calls this only with a non-empty list; otherwise it calls hideSettlements.
        views.savedMethodsEmptyText.setVisibility(View.GONE);
        views.savedMethodsLayout.setVisibility(View.VISIBLE);

        savedMethodsAdapter.setMethods(savedMethods);
        views.savedMethodsProgress.setVisibility(View.GONE);
        views.errorLayout.setVisibility(View.GONE);
        views.contentLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void showSettlementTypes(List<SettlementType> types) {
        // The types are kept in the settlement presenter for the edit dialog and for
        // openAddPaymentMethod.
        methodsSource.setSettlementTypes(types);
    }

    @Override
    public void hideSettlements() {
        views.savedMethodsProgress.setVisibility(View.GONE);
        views.savedMethodsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // This runs before onCreateView, so on a first-time launch the add screen opens before the
        // list is built.
        if (getArguments().getBoolean("is_first")) openAddPaymentMethod();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        inflater.inflate(R.menu.menu_payment_methods, menu);

        final MenuItem addItem = menu.findItem(R.id.menuAdd);
        final User user = ((User) App.getInstance().storage.getCurrentComponent().userRepository().getCurrent().getData());
        // A payment-locked current user gets no add action.
        if (addItem != null && user.isPaymentLocked()) {
            addItem.setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menuAdd) {
            openAddPaymentMethod();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
