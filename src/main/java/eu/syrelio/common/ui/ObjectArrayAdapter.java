/*
 * Shows arbitrary objects in a simple one-line list layout; ArrayAdapter fills the text1 view with
 * each object's toString.
 */
package eu.syrelio.common.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class ObjectArrayAdapter extends ArrayAdapter {

    public ObjectArrayAdapter(Context context, Object[] objects) {
        super(context, R.layout.simple_list_item_1, android.R.id.text1, objects);
    }
}
