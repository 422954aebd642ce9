/*
 * Keeps one help row's clickable container and title, found once by id, so HelpAdapter can bind a
 * Help to them each time the row is reused.
 */
package eu.syrelio.features.menu.help;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class HelpViewHolder extends RecyclerView.ViewHolder {

    public final RelativeLayout container;

    public final TextView title;

    public HelpViewHolder(View view) {
        super(view);
        container = (RelativeLayout) view.findViewById(R.id.vgHelp);
        title = (TextView) view.findViewById(R.id.tvTitle);
    }
}
