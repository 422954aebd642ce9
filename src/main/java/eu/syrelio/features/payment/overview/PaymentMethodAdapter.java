/*
 * Binds payment methods to rows in two modes. With selection off, unrestricted rows forward clicks
 * to the listener and the default method gets a check icon, while restricted rows are disabled and
 * show their limit amount. With selection on, selectable rows are clickable and show a check when
 * they are in the marked set, while other rows are dimmed and show their unavailable text. Setting
 * the list, the default id or the marked set triggers a full rebind; removeMethod animates a
 * single removal.
 */
package eu.syrelio.features.payment.overview;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.order.PaymentMethod;
import eu.syrelio.common.CurrencyFormat;
import eu.syrelio.common.PaymentIconKt;
import eu.syrelio.features.payment.overview.views.PaymentMethodViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodViewHolder> {

    /**
     * setMethods stores the caller's list itself, so removeMethod edits that same list.
     */
    private List<PaymentMethod> methods = new ArrayList<>();

    private PaymentMethodClickListener clickListener;
    private String defaultMethodId;

    private boolean selectionEnabled;
    /**
     * Ordered and compared by id only, so two PaymentMethod objects with the same id count as one
     * marked method; ids must be non-null.
     */
    private final Set<PaymentMethod> selectedMethods = new TreeSet<>((lhs, rhs) -> {
        return lhs.getId().compareTo(rhs.getId());
    });

    @FunctionalInterface
    public interface PaymentMethodClickListener {
        void onPaymentMethodClick(PaymentMethod method, View view);
    }

    private boolean isDefaultMethod(PaymentMethod method) {
        // An unset or empty default id matches no method.
        return !TextUtils.isEmpty(defaultMethodId) && defaultMethodId.equals(method.getId());
    }

    private boolean isMarked(PaymentMethod method) {
        return selectedMethods.contains(method);
    }


    /**
     * Removes only the first row with a matching id; an unknown id changes nothing.
     */
    protected void removeMethod(String methodId) {
        for (int i = 0; i < methods.size(); i++) {
            PaymentMethod method = methods.get(i);
            if (method.getId().equals(methodId)) {
                methods.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }


    /**
     * Returns a copy in id order, so callers cannot change the marked set through it.
     */
    public List<PaymentMethod> getSelectedMethods() {
        return new ArrayList<>(selectedMethods);
    }

    @Override
    public int getItemCount() {
        return methods.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentMethodViewHolder myViewHolder, int position) {

        // Reads the holder's current adapter position instead of the position argument.
        PaymentMethod method = methods.get(myViewHolder.getAdapterPosition());

        myViewHolder.titleText.setText(method.getDisplayName());

        if (!TextUtils.isEmpty(method.getDescription())) {
            myViewHolder.subtitleText.setText(method.getDescription());
            myViewHolder.subtitleText.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.subtitleText.setVisibility(View.GONE);
        }

        PaymentIconKt.bindPaymentMethod(myViewHolder.iconView, method);

        myViewHolder.limitText.setVisibility(View.GONE);
        myViewHolder.checkIcon.setVisibility(View.GONE);
        boolean isRestricted = method.isRestricted();
        // A row is enabled unless it is restricted outside selection mode. For example, a
        // restricted row with selection off gives false, and in selection mode isSelectable
        // decides it again below.
        myViewHolder.itemLayout.setEnabled(selectionEnabled || !isRestricted);

        if (isRestricted) {
            myViewHolder.limitText.setVisibility(View.VISIBLE);
            // The limit is formatted with the method's own currency.
            myViewHolder.limitText.setText(CurrencyFormat.formatCurrency(method.getCurrency(), method.getLimit()));
        }

        if (selectionEnabled) {
            if (method.isSelectable()) {
                myViewHolder.itemLayout.setAlpha(1.0f);
                myViewHolder.itemLayout.setEnabled(true);
                myViewHolder.itemLayout.setClickable(true);
            } else {
                // A non-selectable row replaces its description with the unavailable text, forces
                // that text visible and fades the row to 70% opacity.
                myViewHolder.subtitleText.setVisibility(View.VISIBLE);
                myViewHolder.itemLayout.setAlpha(0.7f);
                myViewHolder.subtitleText.setText(method.getUnavailableText());
                myViewHolder.itemLayout.setClickable(false);
                myViewHolder.itemLayout.setEnabled(false);
            }

            if (isMarked(method)) {
                myViewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the check's space, so marked and unmarked rows
                // line up.
                myViewHolder.checkIcon.setVisibility(View.INVISIBLE);
            }

            if (method.isSelectable()) {
                myViewHolder.itemLayout.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onPaymentMethodClick(method, myViewHolder.menuAnchor);
                    }
                });
            }

        } else {
            if (!isRestricted) {
                myViewHolder.itemLayout.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onPaymentMethodClick(method, myViewHolder.menuAnchor);
                    }
                });

                if (isDefaultMethod(method)) {
                    myViewHolder.checkIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // A restricted row drops any click listener left over from a recycled binding.
                myViewHolder.itemLayout.setOnClickListener(null);
                myViewHolder.checkIcon.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public PaymentMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cellView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment_method, parent, false);
        return new PaymentMethodViewHolder(cellView);
    }

    public void setMethods(List<PaymentMethod> methods) {
        this.methods = methods;
        notifyDataSetChanged();
    }

    public void setDefaultMethodId(String defaultMethodId) {
        this.defaultMethodId = defaultMethodId;
        notifyDataSetChanged();
    }

    public void setClickListener(PaymentMethodClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedMethods(List<PaymentMethod> methods) {
        selectedMethods.clear();
        if (methods != null) {
            selectedMethods.addAll(methods);
        }
        notifyDataSetChanged();
    }

    /**
     * This does not rebind; rows show the new mode on the next notify, such as the one from
     * setMethods.
     */
    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public void toggleSelection(PaymentMethod method) {
        // If remove returns false the method was not marked, so it is added instead.
        if (!selectedMethods.remove(method)) {
            selectedMethods.add(method);
        }
        notifyDataSetChanged();
    }

}
