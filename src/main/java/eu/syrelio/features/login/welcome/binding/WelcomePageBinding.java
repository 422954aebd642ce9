/*
 * Wraps one inflated welcome page so its image and text can be filled without repeated lookups in
 * the given root.
 */
package eu.syrelio.features.login.welcome.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

/**
 * Views of one welcome page (layout fragment_welcome_pager_item).
 */
public class WelcomePageBinding {
    public final ImageView image;
    public final TextView text;

    public WelcomePageBinding(View root) {
        image = root.findViewById(R.id.image);
        text = root.findViewById(R.id.text);
    }
}
