/*
 * Lists strings in the phone call choice layout, which must contain a TextView with id text1 for
 * ArrayAdapter to fill.
 */
package eu.syrelio.common.ui;

import android.content.Context;
import android.widget.ArrayAdapter;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class PhoneCallChoiceAdapter extends ArrayAdapter<String> {

    public PhoneCallChoiceAdapter(Context context, String[] objects) {
        super(context, R.layout.item_phone_call_choice, android.R.id.text1, objects);
    }
}
