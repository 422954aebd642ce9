package eu.syrelio.features.main.order.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import at.austrosoft.t4me.MB_DTMTaxi.R;

/**
 * Holds the views of the cancel-order dialog below its reason list: the description container,
 * which stays hidden until a reason that takes a description is picked, its text field and the
 * confirm button. They are looked up once from the given root view.
 */
public class CancelOrderViewHolder {
    public final View vgStorno;
    public final EditText etReasonDescription;
    public final Button confirmButton;

    public CancelOrderViewHolder(View view) {
        vgStorno = view.findViewById(R.id.vgStorno);
        etReasonDescription = (EditText) view.findViewById(R.id.etReasonDescription);
        confirmButton = (Button) view.findViewById(R.id.btStorno);
    }
}
