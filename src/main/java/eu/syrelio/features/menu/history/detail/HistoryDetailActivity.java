/*
 * Screen for one finished order, built as a view for two presenters. onCreate creates a
 * HistoryDetailPresenter and a FavoriteDriverPresenterImpl on the app's API client, switches to
 * the loading state and asks for the order whose id came in the intent. The presenters answer
 * through the DetailView and FavoriteDriverView methods here, and showOrder fills route, time,
 * canceled flag, amounts, invoice rows and driver. The id stays in a field, so reloads, favourite
 * removal, invoice requests and closing all refer to the same order. closeAsLeft is static so
 * other detail screens can end with the same result.
 */
package eu.syrelio.features.menu.history.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import com.google.android.material.snackbar.Snackbar;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.App;
import eu.syrelio.api.model.Order;
import eu.syrelio.api.model.order.OptionBill;
import eu.syrelio.api.model.order.OptionFavoriteDriver;
import eu.syrelio.common.CurrencyFormat;
import eu.syrelio.common.DateUtil;
import eu.syrelio.common.PaymentIconKt;
import eu.syrelio.common.base.BaseActivity2;
import eu.syrelio.customviews.order.driverinfo.FavoriteDriverPresenter;
import eu.syrelio.customviews.order.driverinfo.FavoriteDriverPresenterImpl;
import eu.syrelio.customviews.order.driverinfo.FavoriteDriverView;
import eu.syrelio.features.menu.history.detail.viewholder.DetailViewHolder;
import eu.syrelio.features.menu.history.detail.viewholder.InvoiceLineViewHolder;
import eu.syrelio.features.menu.history.detail.viewholder.PaymentInstrumentViewHolder;
import eu.syrelio.features.navigation.menu.Navigator;

/**
 * Shows one past order: route, time, amount and driver. When the order leaves the history, the
 * screen closes with result -11 and the order id in "orderID", which the list uses to drop the row.
 */
public class HistoryDetailActivity extends BaseActivity2 implements DetailView, FavoriteDriverView {

    /**
     * Key of the order id both in the start intent and in the result intent of closeAsLeft, so the
     * opener reads the result with the key it started with.
     */
    private static final String EXTRA_ORDER_ID = "orderID";

    /**
     * Built from the content root in onCreate, so every view callback below needs onCreate to have
     * run first.
     */
    private DetailViewHolder views;
    private DetailPresenter presenter;
    private FavoriteDriverPresenter favoritePresenter;
    private String orderId;

    public static Intent newIntent(Context context, String orderId) {
        Intent intent = new Intent(context, HistoryDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        showBackButton();

        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        views = new DetailViewHolder(findViewById(android.R.id.content));
        // Both presenters get this activity as their view, so their answers arrive through the
        // callbacks below.
        presenter = new HistoryDetailPresenter(this, ((App) getApplication()).getApiClient());
        favoritePresenter = new FavoriteDriverPresenterImpl(this, ((App) getApplication()).getApiClient());
        views.helpButton.setOnClickListener(v -> new Navigator(this).openHelp());

        // Loading comes first so progress shows while the error view and the content stay hidden
        // until showOrder or showLoadError answers.
        showLoading();
        presenter.loadOrder(orderId);
    }

    @Override
    public void showLoading() {
        views.progressBar.setVisibility(View.VISIBLE);
        views.errorView.setVisibility(View.GONE);
        views.rootLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        views.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showOrder(Order order) {
        // All three areas are reset here, so a successful load after a failed one replaces the
        // error view with the content.
        hideLoading();
        views.errorView.setVisibility(View.GONE);
        views.rootLayout.setVisibility(View.VISIBLE);

        views.departureAddress.setAddress(order.getDeparture());
        views.departureTime.setText(DateUtil.getRelativeDateTimeOf(order.getDate()));
        // An order without destination hides the whole destination row instead of showing an empty
        // address.
        if (order.getDestination() != null) {
            views.destinationAddressLayout.setVisibility(View.VISIBLE);
            views.destinationAddress.setAddress(order.getDestination());
        } else {
            views.destinationAddressLayout.setVisibility(View.GONE);
        }

        views.canceledLayout.setVisibility(order.isCanceled() ? View.VISIBLE : View.GONE);
        views.subtotalValue.setText(CurrencyFormat.formatCurrency(order.getCurrency(), order.getAmount()));
        showInvoice(order);

        String driverName = order.getDriverName();
        // A null or empty driver name falls back to the company: for a name "" the company name is
        // shown.
        if (driverName == null || driverName.isEmpty()) {
            driverName = order.getCompanyName();
        }
        views.driverName.setText(driverName);

        // The heart marks a favourite driver; tapping it removes the driver from the favourites.
        OptionFavoriteDriver favorite = order.getFavoriteDriver();
        // Only an option whose value is Boolean.TRUE counts; a null option, or a null or false
        // value, hides the heart.
        showFavoriteState(favorite != null && Boolean.TRUE.equals(favorite.getValue()));
        if (favorite != null) favoritePresenter.setFavoriteDriver(favorite);
        views.favoriteDriverImage.setOnClickListener(v -> favoritePresenter.removeFavorite(orderId));
        OptionBill bill = order.getOptionBill();
        // Without a bill option the listener is cleared, so the button sends no invoice request;
        // with one, the bill of this showOrder call is captured.
        views.requestInvoiceButton.setOnClickListener(bill == null ? null : v -> presenter.updateOptionBill(bill, orderId));
    }

    @Override
    public void showFavoriteState(boolean isFavorite) {
        // The favourite state is shown by visibility alone, so a driver who is no favourite has no
        // heart at all.
        views.favoriteDriverImage.setVisibility(isFavorite ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showFavoriteError() {
        showError();
    }

    /** The invoice lines of a paid ride, and a row per payment method it was paid with. */
    private void showInvoice(Order order) {
        // Both containers are emptied first because showOrder can run again after reloadOrder;
        // without this, rows would pile up.
        views.invoiceLines.removeAllViews();
        if (order.getInvoiceLines() != null) {
            for (Order.InvoiceLine line : order.getInvoiceLines()) {
                View row = getLayoutInflater().inflate(R.layout.item_invoice_line, views.invoiceLines, false);
                InvoiceLineViewHolder holder = new InvoiceLineViewHolder(row);
                holder.title.setText(line.getTitle());
                holder.amount.setText(CurrencyFormat.formatCurrency(order.getCurrency(), line.getAmount()));
                views.invoiceLines.addView(row);
            }
        }
        views.paymentInstruments.removeAllViews();
        List<Order.PaymentInstrument> instruments = order.getPaymentInstruments();
        // The payment area is hidden for a null or empty list, while invoice lines have no such
        // container and just leave their area empty.
        views.paymentInstrumentsContainer.setVisibility(instruments == null || instruments.isEmpty() ? View.GONE : View.VISIBLE);
        if (instruments != null) {
            for (Order.PaymentInstrument instrument : instruments) {
                View row = getLayoutInflater().inflate(R.layout.item_payment_instrument, views.paymentInstruments, false);
                PaymentInstrumentViewHolder holder = new PaymentInstrumentViewHolder(row);
                PaymentIconKt.setPaymentIcon(holder.icon, instrument.getIcon(), instrument.getType());
                holder.title.setText(instrument.getTitle());
                holder.amount.setText(CurrencyFormat.formatCurrency(order.getCurrency(), instrument.getAmount()));
                views.paymentInstruments.addView(row);
            }
        }
    }

    @Override
    public void showLoadError() {
        hideLoading();
        // A load failure swaps the content for the error view; action failures use showError and
        // leave the content in place.
        views.rootLayout.setVisibility(View.GONE);
        views.errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        Snackbar.make(views.rootLayout, R.string.error_connection, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void reloadOrder() {
        // Loads again without entering the loading state, so the current content stays visible
        // until the presenter answers.
        presenter.loadOrder(orderId);
    }

    @Override
    public void closeScreen() {
        closeAsLeft(this, orderId);
    }

    /** Closes a detail screen whose order left the list: result -11 with the order id in "orderID". */
    public static void closeAsLeft(Activity activity, String orderId) {
        Intent data = new Intent();
        data.putExtra(EXTRA_ORDER_ID, orderId);
        // The result is set before finish, so it travels with the close; the opener must look for
        // -11, not RESULT_OK.
        activity.setResult(-11, data);
        activity.finish();
    }
}
