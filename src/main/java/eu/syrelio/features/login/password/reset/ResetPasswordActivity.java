/*
 * Hosts ResetPasswordFragment in a plain frame layout, passing on the email address it was started
 * with under the "mail" extra.
 */
package eu.syrelio.features.login.password.reset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.common.base.BaseActivity2;

public class ResetPasswordActivity extends BaseActivity2 {

	public static Intent newIntent(Context context, String mail) {
		return new Intent(context, ResetPasswordActivity.class)
				.putExtra("mail", mail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_with_frame);
		showBackButton();

		// After recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			String mail = getIntent().getStringExtra("mail");
			ResetPasswordFragment fragment = ResetPasswordFragment.newInstance(mail);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.vwContainer, fragment);
			ft.commit();
		}
	}
}
