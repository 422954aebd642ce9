/*
 * Backs the history RecyclerView. It holds a flat list of orders, binds each to an
 * OrderViewHolder, and, as the sticky-header item provider, reports each position's date section
 * with that section's summed amounts. Sums are kept per section and per currency, then turned into
 * one display string per section. Adding orders extends the sums; removing one rebuilds them from
 * the remaining list. Clicks go to an OrderClickListener, routed by whether dates mode is on.
 */
package eu.syrelio.features.menu.history.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.Order;
import eu.syrelio.api.model.OrderGroup;
import eu.syrelio.common.CurrencyFormat;
import eu.syrelio.common.DateUtil;
import eu.syrelio.common.StringBuilderExtKt;
import eu.syrelio.common.extensions.StringExtensionsKt;
import eu.syrelio.common.ui.StickyHeaderDecoration;
import eu.syrelio.features.menu.history.list.views.OrderViewHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import kotlin.collections.MapsKt;

public class HistoryListAdapter extends RecyclerView.Adapter<OrderViewHolder> implements StickyHeaderDecoration.ItemProvider<OrderGroup> {

	private Context context;
	private List<Order> orders;
	private OrderClickListener listener;
	/**
	 * Maps section label (the formatted order date) to currency code to running total. The TreeMap
	 * keeps currency codes sorted for display.
	 */
	private HashMap<String, SortedMap<String, BigDecimal>> amountsByGroup;
	/**
	 * Same keys as amountsByGroup, each mapped to its formatted totals. It is replaced as a whole
	 * after every accumulation.
	 */
	private Map<String, String> sectionAmounts = Collections.emptyMap();
	private boolean showDates = false;

	public HistoryListAdapter(Context context) {
		this.context = context;
		this.orders = new ArrayList<>();
		amountsByGroup = new HashMap<>();
	}

	/**
	 * Adds the given orders into the existing totals, then rebuilds sectionAmounts from every
	 * group. A zero amount is skipped before its group is created, so a day with only zero amounts
	 * gets no entry. Example: one day with 12.5 EUR, 7.5 with no currency and 3 CHF gives CHF 3
	 * and EUR 20.
	 */
	private void accumulateAmounts(List<Order> orders) {
		for (Order order : orders) {
			String section = DateUtil.formatDateTime(order.getDate());
			SortedMap<String, BigDecimal> sectionAmounts = amountsByGroup.get(section);
			BigDecimal amount = new BigDecimal(order.getAmount());
			if (amount.equals(BigDecimal.ZERO)) {
				continue;
			}
			if (sectionAmounts == null) {
				sectionAmounts = new TreeMap<>();
				amountsByGroup.put(section, sectionAmounts);
			}
			String currencyCode = order.getCurrency();
			if (currencyCode == null || currencyCode.isEmpty()) {
				currencyCode = "EUR";
			}

			BigDecimal currencyAmount = sectionAmounts.get(currencyCode);
			if (currencyAmount == null) {
				currencyAmount = new BigDecimal(0f);
			}
			currencyAmount = currencyAmount.add(amount);
			sectionAmounts.put(currencyCode, currencyAmount);
		}
		this.sectionAmounts = MapsKt.mapValues(amountsByGroup, e -> formatAmounts(e.getValue()));
	}

	/**
	 * Joins each currency's formatted total with ", " in ascending currency-code order. A null or
	 * empty map yields an empty string.
	 */
	private String formatAmounts(SortedMap<String, BigDecimal> amounts) {
		if (amounts == null || amounts.isEmpty()) {
			return "";
		}

		StringBuilder amountsOutput = new StringBuilder();
		for (Map.Entry<String, BigDecimal> amount : amounts.entrySet()) {
			String formattedAmount = CurrencyFormat.formatCurrency(amount.getKey(), amount.getValue().doubleValue());
			if (amountsOutput.length() > 0) {
				amountsOutput.append(", ");
			}
			amountsOutput.append(formattedAmount);
		}
		return amountsOutput.toString();
	}

	/**
	 * Only the new orders are added to the sums, so passing the same orders twice counts them
	 * twice in the header totals.
	 */
	public void addOrders(List<Order> orders) {
		this.orders.addAll(orders);
		accumulateAmounts(orders);
		notifyDataSetChanged();
	}

	public void clearOrders() {
		orders.clear();
		amountsByGroup.clear();
		notifyDataSetChanged();
	}

	/**
	 * Removes the first order with a matching id and recomputes all sums over the remaining list.
	 * An unknown id changes nothing.
	 */
	public void removeOrder(String orderID) {
		int index = -1;

		for (int i = 0; i < orders.size(); ++i) {
			if (orders.get(i).getId().equals(orderID)) {
				index = i;
				break;
			}
		}

		if (index != -1) {
			orders.remove(index);
			notifyDataSetChanged();

			amountsByGroup.clear();
			accumulateAmounts(orders);
		}
	}

	@Override
	public int getItemCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Feeds the sticky header with the formatted date of the order at this position and that
	 * section's amounts. The amounts are null when the section has no entry. Out-of-range
	 * positions return null, which SectionHolder.bindView ignores.
	 */
	@Override
	public OrderGroup getItem2(int position) {
		OrderGroup orderGroup;
		try {
			String section = DateUtil.formatDateTime(orders.get(position).getDate());
			String amounts = sectionAmounts.get(section);
			orderGroup = new OrderGroup();
			orderGroup.setSection(section);
			orderGroup.setAmounts(amounts);
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
		return orderGroup;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public void onBindViewHolder(final OrderViewHolder holder, int position) {

		final Order order = orders.get(holder.getAdapterPosition());

		String driverName = order.getDriverName();
		if (StringExtensionsKt.isNullOrBlank(driverName)) {
			driverName = order.getCompanyName();
		}

		holder.driverImage.loadImage(driverName, R.drawable.icon_profile);

		// Only positive amounts are shown. Zero or negative amounts make the view INVISIBLE, which
		// keeps its space in the row.
		if (order.getAmount() > 0) {
			holder.amountText.setVisibility(View.VISIBLE);
			holder.amountText.setText(CurrencyFormat.formatCurrency(order.getCurrency(), order.getAmount()));
		} else {
			holder.amountText.setVisibility(View.INVISIBLE);
		}

		if (order.isCanceled()) {
			holder.infoText.setVisibility(View.VISIBLE);
			holder.infoText.setText(R.string.order_canceled);
		} else {
			// For orders that are not canceled, passengers, luggage and accessibility are joined
			// with a bullet separator. The line is GONE when the result is empty.
			String separator = " " + context.getString(R.string.bullet_sign) + " ";
			String passengers = order.getPassengers();
			String luggage = order.getLuggage();
			String accessibility = order.getAccessibility();

			StringBuilder infoString = new StringBuilder();
			StringBuilderExtKt.concatenateStrings(infoString, separator, passengers, luggage, accessibility);
			if (StringBuilderExtKt.isEmpty(infoString)) {
				holder.infoText.setVisibility(View.GONE);
			} else {
				holder.infoText.setText(infoString.toString());
				holder.infoText.setVisibility(View.VISIBLE);
			}
		}

		if (showDates) {
			holder.itemOptionsLayout.setVisibility(View.VISIBLE);
			String title = DateUtil.getRelativeDateTimeOf(order.getDate());
			holder.titleText.setText(title);
		} else {
			holder.itemOptionsLayout.setVisibility(View.GONE);
			holder.titleText.setText(DateUtil.formatShortDate(order.getDate()));
		}

		if (order.getDeparture() != null) {
			holder.startAddressLayout.setVisibility(View.VISIBLE);
			holder.departureView.setAddress(order.getDeparture());
		} else {
			holder.startAddressLayout.setVisibility(View.GONE);
		}
		if (order.getDestination() != null) {
			holder.startAddressDots.setVisibility(View.VISIBLE);
			holder.destinationAddressLayout.setVisibility(View.VISIBLE);
			holder.addressDivider.setVisibility(View.VISIBLE);
			holder.destinationAddressLayout.setVisibility(View.VISIBLE);
			holder.destinationView.setAddress(order.getDestination());
		} else {
			holder.addressDivider.setVisibility(View.GONE);
			holder.destinationAddressLayout.setVisibility(View.GONE);
			holder.startAddressDots.setVisibility(View.GONE);
		}

		// Every bind installs fresh listeners that capture this row's order, so a recycled holder
		// never acts on a previous order. A null listener makes taps do nothing.
		holder.stornoButton.setOnClickListener(v -> {
			if (listener != null) {
				listener.onCancelClick(order);
			}
		});

		holder.detailsButton.setOnClickListener(v -> {
			if (listener != null) {
				listener.onOrderDetailsClick(order);
			}
		});

		// In dates mode a row tap opens details like the details button does. Otherwise it goes to
		// onOrderClick.
		holder.orderLayout.setOnClickListener(v -> {
			if (listener != null) {
				if (showDates) {
					listener.onOrderDetailsClick(order);
				} else {
					listener.onOrderClick(order);
				}
			}
		});
	}

	@Override
	public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_history_list, parent, false);
		return new OrderViewHolder(itemView);
	}

	public void setListener(OrderClickListener listener) {
		this.listener = listener;
	}

	public void enableDates() {
		this.showDates = true;
	}

	public interface OrderClickListener {
		void onOrderClick(Order order);

		void onOrderDetailsClick(Order order);

		void onCancelClick(Order order);
	}

}
