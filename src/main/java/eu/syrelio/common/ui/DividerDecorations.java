/*
 * Static helpers that add a divider decoration to a RecyclerView. The divider takes its colour
 * from the list_divider resource and can be inset on the left and right.
 */
package eu.syrelio.common.ui;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import at.austrosoft.t4me.MB_DTMTaxi.R;
import ui.decoration.InsetDividerDecoration;

public final class DividerDecorations {

    public static void addDivider(Context context, RecyclerView rv) {
        addPaddedDivider(context, rv, 0, 0);
    }

    public static void addPaddedDivider(Context context, RecyclerView rv, int insetLeft, int insetRight) {
        Resources res = context.getResources();
        int color = ContextCompat.getColor(context, R.color.list_divider);

        InsetDividerDecoration itemDecoration = new InsetDividerDecoration(res, color, 1.0F);
        itemDecoration.setInsets(insetLeft, insetRight);

        // Adds another decoration on each call rather than replacing an earlier one, so each list
        // should be set up only once.
        rv.addItemDecoration(itemDecoration);
    }
}
