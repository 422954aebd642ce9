/*
 * Detail screen of a placed pre-order that reuses the order-confirmation option list for editing.
 * A PreorderViewModel feeds it: order and route are combined for the header and map, forms fill
 * the option list, a clicked date option opens a picker, and patch results report errors. Edits
 * from the controller callbacks go back into that view model. A HistoryDetailPresenter serves only
 * for cancelling, and its DetailView answers either reload the view model or close through
 * HistoryDetailActivity.closeAsLeft. Each subscription joins the destroy disposables, so it ends
 * with the activity.
 */
package eu.syrelio.features.menu.history.preorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.order.OptionDate;
import eu.syrelio.api.model.order.Order;
import eu.syrelio.api.model.order.Product;
import eu.syrelio.api.model.user.User;
import eu.syrelio.common.base.BaseActivity2;
import eu.syrelio.common.extensions.MapPointsKtKt;
import eu.syrelio.features.map.MapFeature;
import eu.syrelio.features.maps.order.OrderAddress;
import eu.syrelio.features.maps.order.optiondialog.OptionDatePickerDialog;
import eu.syrelio.features.menu.history.detail.DetailPresenter;
import eu.syrelio.features.menu.history.detail.DetailView;
import eu.syrelio.features.menu.history.detail.HistoryDetailActivity;
import eu.syrelio.features.menu.history.detail.HistoryDetailPresenter;
import eu.syrelio.features.menu.history.detail.RouteMapController;
import eu.syrelio.features.order.confirmation.OrderConfirmationDivider;
import eu.syrelio.features.order.confirmation.OrderConfirmationOptionsController;
import eu.syrelio.injection.Injector;
import eu.syrelio.resource.Resource;
import eu.syrelio.tracking.state.StateTracker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Unit;

/**
 * One pre-order: the product, start, destination and departure on a map and a header, then the
 * order's options, each changed on the backend as the user edits it (PATCH orders/{id}). Cancelling
 * closes the screen with -11 and the order id in "orderID", so the list drops the row.
 */
public class PreOrderDetailActivity extends BaseActivity2 implements Injector, DetailView {

    private static final String EXTRA_ORDER_ID = "orderID";

    /**
     * Not assigned in this class; onCreate uses api and routeMapController, so both must be set
     * before it runs.
     */
    TaxiApi api;
    RouteMapController routeMapController;
    StateTracker stateTracker;

    /**
     * Taken from ViewModelProvider with getViewModelFactory, so the same instance is kept across
     * configuration changes.
     */
    private PreorderViewModel viewModel;
    private OrderConfirmationOptionsController controller;
    private DetailPresenter presenter;
    private String orderId;

    public static Intent newIntent(Context context, String orderId) {
        Intent intent = new Intent(context, PreOrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_order_detail);
        showBackButton();

        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        // This presenter is used only for cancelling here; the order itself loads through the view
        // model.
        presenter = new HistoryDetailPresenter(this, api);
        viewModel = new ViewModelProvider(this, getViewModelFactory()).get(PreorderViewModel.class);

        // The user may be null, and the pickup hint is then off.
        User user = App.getInstance().storage.getCurrentComponent().userRepository().getCurrent().getData();
        // Start and destination of a placed order are not changed here: the header shows them fixed
        controller = new OrderConfirmationOptionsController(user != null && user.getPickupHintEnabled(),
                () -> Unit.INSTANCE, () -> Unit.INSTANCE,
                item -> {
                    viewModel.emitFormChange(item);
                    return Unit.INSTANCE;
                },
                item -> {
                    // Option clicks go to the view model, which answers on observeOption below.
                    viewModel.emitOptionClick(item);
                    return Unit.INSTANCE;
                },
                item -> Unit.INSTANCE);
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new OrderConfirmationDivider(this));
        list.setAdapter(controller.getAdapter());

        getDestroyDisposables().add(routeMapController.bind(
                new MapFeature().createMap((FrameLayout) findViewById(R.id.map_container), getLifecycleDelegate())));

        // combineLatest waits until both streams have emitted once, then redraws the header on
        // each new order or route; the pair is packed into an Object[] and cast back by position.
        getDestroyDisposables().add(Observable.combineLatest(viewModel.observeOrder(), viewModel.observeAddresses(),
                        (order, route) -> new Object[]{order, route})
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pair -> showHeader(((Resource<Order>) pair[0]).getData(), (PreorderRoute) pair[1])));
        getDestroyDisposables().add(viewModel.observeForms()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(forms -> {
                    // Forms without data, such as loading or error resources, leave the current
                    // options in place.
                    if (forms.getData() != null) controller.setOptions(forms.getData());
                }));
        getDestroyDisposables().add(viewModel.observeOption()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(option -> {
                    // Only date options open a dialog; other option clicks have no visible effect
                    // on this screen.
                    if (option instanceof OptionDate) {
                        OptionDatePickerDialog.show(this, controller.getColors(), (OptionDate) option, null, value -> {
                            viewModel.emitValueChange(value);
                            return Unit.INSTANCE;
                        });
                    }
                }));
        getDestroyDisposables().add(viewModel.observePatchResults()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only errors are shown; successful changes stay silent.
                    if (result instanceof Resource.Error) showError();
                }));

        findViewById(R.id.btStorno).setOnClickListener(v -> presenter.cancelOrder(orderId));
        viewModel.reloadOrder(orderId);
    }

    /** The header: product, departure, start and destination; the map shows the route between them. */
    private void showHeader(Order order, PreorderRoute route) {
        // A resource without data leaves the header as it was.
        if (order == null) return;
        Product product = order.getProduct();
        // A missing product or icon becomes "" instead of null for the header.
        OrderProductInfo info = new OrderProductInfo(product != null ? product.getName() : "", null,
                product != null && product.getIcon() != null ? product.getIcon() : "", null, order.getScheduledTime());
        // Both addresses are wrapped as Fixed, matching the start and destination callbacks that
        // do nothing.
        controller.setHeader(new PreOrderHeader(new OrderAddress.Fixed(route.getStartAddress()),
                new OrderAddress.Fixed(route.getDestinationAddress()), null, info));
        // The route's flag carries the order's showMap
        routeMapController.updatePoints(
                route.getStartAddress() != null ? MapPointsKtKt.asPoint(route.getStartAddress()) : null,
                route.getDestinationAddress() != null ? MapPointsKtKt.asPoint(route.getDestinationAddress()) : null,
                route.isPickupHint());
    }

    @Override
    public void showLoading() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    @Override
    public void showOrder(eu.syrelio.api.model.Order order) {
        // The order from the presenter is not shown; the screen reloads its own order model
        // through the view model instead.
        viewModel.reloadOrder(orderId);
    }

    @Override
    public void showLoadError() {
        // Load and action failures alike end in the connection snackbar.
        showError();
    }

    @Override
    public void showError() {
        Snackbar.make(findViewById(R.id.recyclerView), R.string.error_connection, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void reloadOrder() {
        viewModel.reloadOrder(orderId);
    }

    @Override
    public void closeScreen() {
        // Uses HistoryDetailActivity's shared result, so the list drops a cancelled pre-order the
        // same way as a finished order.
        HistoryDetailActivity.closeAsLeft(this, orderId);
    }
}
