/*
 * Looks up the two password inputs, their layouts and a hint text in an inflated view once, and
 * keeps them as final fields so callers skip repeated lookups.
 */
package eu.syrelio.features.login.password.set.views;

import android.view.View;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class SetPasswordViews {
    public final TextInputLayout passwordLayout1;
    public final TextInputEditText passwordInput1;
    public final TextInputLayout passwordLayout2;
    public final TextInputEditText passwordInput2;
    public final TextView hintText;

    /**
     * The view must hold every id below. An id that is not found leaves its field null, and a
     * widget of another type makes its cast throw ClassCastException.
     */
    public SetPasswordViews(View view) {

        passwordLayout1 = (TextInputLayout) view.findViewById(R.id.vgPassword1);
        passwordInput1 = (TextInputEditText) view.findViewById(R.id.etPassword1);
        passwordLayout2 = (TextInputLayout) view.findViewById(R.id.vgPassword2);
        passwordInput2 = (TextInputEditText) view.findViewById(R.id.etPassword2);
        hintText = (TextView) view.findViewById(R.id.tvSetPasswordHint);
    }
}
