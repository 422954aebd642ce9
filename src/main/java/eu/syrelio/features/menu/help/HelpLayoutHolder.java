/*
 * Finds the help screen's views once from the fragment's inflated root: the list, the loading,
 * error and empty containers, and the reload button. HelpFragment switches the list and the three
 * state containers between VISIBLE and GONE; a missing id leaves a field null.
 */
package eu.syrelio.features.menu.help;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class HelpLayoutHolder {

    public final RecyclerView helpList;

    public final FrameLayout loadingState;

    public final LinearLayout errorState;

    public final Button reloadButton;

    public final FrameLayout emptyState;

    public HelpLayoutHolder(View view) {
        helpList = (RecyclerView) view.findViewById(R.id.listHelp);
        loadingState = (FrameLayout) view.findViewById(R.id.vgLoadingState);
        errorState = (LinearLayout) view.findViewById(R.id.vgErrorState);
        reloadButton = (Button) view.findViewById(R.id.btReload);
        emptyState = (FrameLayout) view.findViewById(R.id.vgEmptyState);
    }
}
