/*
 * Looks up the email field and the reset button in the inflated reset-password layout and holds
 * them for the fragment.
 */
package eu.syrelio.features.login.password.reset.views;

import android.view.View;
import android.widget.Button;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ResetPasswordViews {

	public final TextInputEditText emailInput;
	public final Button resetButton;

	public ResetPasswordViews(View container) {
		TextInputLayout inputlayout = container.findViewById(R.id.vgEmail);
		emailInput = container.findViewById(R.id.etEmail);
		resetButton = container.findViewById(R.id.btResetPassword);
	}
}
