/*
 * Loads payment methods and payment settings through cache-backed API calls on the IO scheduler
 * and pushes the results to the PaymentView on the main thread. The last methods list and the last
 * settings object are kept in fields. Setters change the held settings and send the whole object
 * back with updatePaymentSettings. Once both have loaded, the method type names and the default
 * method are pushed as analytics properties, which is why saveMethodNames runs from both result
 * handlers.
 */
package eu.syrelio.features.payment.overview;

import timber.log.Timber;

import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.order.PaymentMethod;
import eu.syrelio.api.model.payment.PaymentMethodsResult;
import eu.syrelio.api.model.payment.PaymentSettings;
import eu.syrelio.api.model.payment.SettlementType;
import eu.syrelio.common.cache.Cache;
import eu.syrelio.common.cache.CacheMergerKt;
import eu.syrelio.logging.Analytics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PaymentPresenterImpl implements PaymentPresenter {

    private final PaymentView view;
    private List<PaymentMethod> methods;

    private PaymentSettings settings;

    private TaxiApi apiClient;

    private Cache<PaymentMethodsResult> methodsCache;

    private Cache<PaymentSettings> settingsCache;

    public PaymentPresenterImpl(PaymentView view, Cache<PaymentMethodsResult> methodsCache, Cache<PaymentSettings> settingsCache, TaxiApi apiClient) {
        this.view = view;
        this.methodsCache = methodsCache;
        this.settingsCache = settingsCache;
        this.apiClient = apiClient;
    }

    /**
     * Counts methods that are not flagged inactive; for example, three methods with two inactive
     * gives 1. The list must be non-null.
     */
    public static int countActiveMethods(List<PaymentMethod> methods) {
        int count = 0;

        for (PaymentMethod method : methods) {
            if (!method.isInactive()) {
                count++;
            }
        }

        return count;
    }

    private void handleMethods(PaymentMethodsResult methodsResult) {
        List<SettlementType> types = methodsResult.getSettlementTypes();
        view.showSettlementTypes(types);
        view.showInfoText(methodsResult.getInfoText());

        methods = methodsResult.getPaymentMethods();

        // A list that holds only inactive methods is sent as null, which the view shows as empty.
        if (countActiveMethods(methods) > 0) {
            view.showPaymentMethods(methods);
        } else {
            view.showPaymentMethods(null);
        }

        // getSavedMethods must be non-null here; an empty list hides the saved section.
        if (methodsResult.getSavedMethods().size() > 0) {
            view.showSavedMethods(methodsResult.getSavedMethods());
        } else {
            view.hideSettlements();
        }

        saveMethodNames();
    }

    private void handleError(Throwable throwable) {
        BackendError backendError = BackendErrors.toBackendError(throwable);

        if (backendError != null) {
            view.showError(backendError);
        } else {
            view.showError(null);
        }
    }

    /**
     * Needs both settings and methods, so whichever handler runs last sends the properties. Names
     * follow list order, and the default method's type name is also stored on its own.
     */
    private void saveMethodNames() {
        if (settings != null && methods != null) {
            final String[] names = new String[methods.size()];
            final String defaultId = settings.getDefaultMethodId();

            for (int i = 0; i < methods.size(); i++) {
                PaymentMethod method = methods.get(i);
                String name = method.getTypeName();
                names[i] = name;
                if (method.getId().equals(defaultId)) {
                    Analytics.getInstance().setStringProperty("DefaultPaymentMethod", name);
                }
            }
            Analytics.mapPaymentMethods(names);
            Analytics.getInstance().setArrayProperty("PaymentMethods", names);
        }
    }

    private void handleSettings(PaymentSettings settings) {
        this.settings = settings;
        view.showRoundUp(settings.isRoundUp());
        view.showTipOptions(settings.getTipOptions(), settings.getTipPercent());
        view.showDefaultMethod(settings.getDefaultMethodId());

        storeTipPercent();
        saveMethodNames();
    }

    private void storeTipPercent() {
        Analytics.getInstance().setIntProperty("TipPercent", settings.getTipPercent());
        Analytics.getInstance().setBooleanProperty("RoundUp", settings.isRoundUp());
    }

    @Override
    public void deleteMethod(String methodName) {
        apiClient.deletePaymentMethod(methodName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {

            // The cached methods list still contains the deleted method, so the cache is cleared
            // before reloading.
            methodsCache.clear();

            loadMethods();
            // The view gets the id passed to this deleteMethod call.
            view.showMethodDeleted(methodName);

            // loadMethods finishes later, so this still reports the methods held before the
            // delete; handleMethods reports again once the reload arrives.
            saveMethodNames();

        }, error -> handleError(error));

    }

    @Override
    public void setRoundUp(boolean roundUp) {
        // Skips the network call while settings are not loaded yet or when the value is unchanged.
        if (settings != null && roundUp != settings.isRoundUp()) {
            settings.setRoundUp(roundUp);
            saveSettings();
        }
    }

    @Override
    public void setDefaultMethod(String methodId) {
        // Settings may not be loaded yet
        if (settings == null) {
            return;
        }
        // The adapter already shows the new default; on success saveSettings confirms it through
        // showDefaultMethod.
        settings.setDefaultMethodId(methodId);
        saveSettings();
    }

    @Override
    public void setTipPercent(int percent) {
        settings.setTipPercent(percent);
        saveSettings();
    }

    @Override
    public void loadSettings() {
        // Settings errors are only logged, so the screen keeps its current controls.
        CacheMergerKt.withCache(settingsCache, apiClient.getPaymentSettings())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleSettings, Timber::e);
    }

    @Override
    public void loadMethods() {
        // Errors go through handleError to the view, which may show the error layout, a snackbar
        // or the sign-in screen.
        CacheMergerKt.withCache(methodsCache, apiClient.getPaymentMethods())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(methods -> handleMethods(methods), error -> handleError(error));
    }

    /**
     * Sends the whole held settings object. On failure the change stays in memory and is only
     * logged; on success the default is shown again and the analytics properties are refreshed.
     */
    public void saveSettings() {
        apiClient.updatePaymentSettings(settings).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {

            view.showDefaultMethod(settings.getDefaultMethodId());
            storeTipPercent();

        }, Timber::e);
    }

}
