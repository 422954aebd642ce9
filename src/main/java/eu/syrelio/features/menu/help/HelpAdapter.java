/*
 * Shows Help entries as rows of one view type and reports a tapped row's Help to a single
 * listener. The list is replaced whole through setHelps, which redraws every row. The item id is
 * the position, so an id follows the slot rather than the entry.
 */
package eu.syrelio.features.menu.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.Help;

import java.util.ArrayList;
import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpViewHolder> {

    public interface OnHelpClickListener {
        void onHelpClick(Help help);
    }

    private Context context;

    private OnHelpClickListener clickListener;

    private List<Help> helps;

    public HelpAdapter(Context context) {
        this.context = context;
        helps = new ArrayList<Help>();
    }

    @Override
    public void onBindViewHolder(HelpViewHolder holder, int position) {
        // The click listener is set again on each bind and captures this row's Help, so a recycled
        // row reports the entry it now shows; with no listener set, taps are ignored.
        final Help help = helps.get(holder.getAdapterPosition());
        holder.title.setText(help.getTitle());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onHelpClick(help);
                }
            }
        });
    }

    @Override
    public HelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_help, parent, false);
        return new HelpViewHolder(view);
    }

    public void setOnHelpClickListener(OnHelpClickListener listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return helps.size();
    }

    public void setHelps(List<Help> helps) {
        // Stores the caller's list object itself, not a copy.
        this.helps = helps;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }
}
