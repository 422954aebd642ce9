/*
 * Lists the reasons of one rating criterion in a RecyclerView and reports a tapped reason through
 * a listener. Each holder remembers the reason it was last bound to, so a click forwards that
 * reason object rather than an adapter position. The list passed in is used as is, so getItemCount
 * and binding reflect it directly.
 */
package eu.syrelio.features.order.rating;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.order.CriteriaReason;

import java.util.List;

public class ReasonAdapter extends RecyclerView.Adapter<ReasonAdapter.ReasonViewHolder> {
    private List<CriteriaReason> reasons;
    private ReasonSelectListener selectListener;

    protected interface ReasonSelectListener {
        void onReasonSelected(CriteriaReason reason);
    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView titleView;
        /**
         * Replaced on every bind, so a recycled holder always reports the reason currently shown.
         */
        public CriteriaReason reason;

        public ReasonViewHolder(View itemView) {
            super(itemView);
            // One click listener per holder, registered at creation, which serves every reason
            // bound to the holder later.
            itemView.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.tvReasonTitle);
        }

        public void bind(CriteriaReason reason) {
            this.reason = reason;
            titleView.setText(reason.getTitle());
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing when no listener was given.
            if (selectListener != null) {
                selectListener.onReasonSelected(reason);
            }
        }
    }

    public ReasonAdapter(List<CriteriaReason> reasons, ReasonSelectListener selectListener) {
        this.reasons = reasons;
        this.selectListener = selectListener;
    }

    @Override
    public void onBindViewHolder(ReasonViewHolder holder, int position) {

        holder.bind(reasons.get(position));
    }

    @Override
    public ReasonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rating_criteria_reason, parent, false);

        return new ReasonViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null when the adapter is first queried.
        return reasons.size();
    }

}
