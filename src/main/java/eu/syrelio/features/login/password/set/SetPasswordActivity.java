/*
 * Hosts SetPasswordFragment in a frame layout, passing the current password from the "oldPassword"
 * extra on to it.
 */
package eu.syrelio.features.login.password.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.common.base.BaseActivity2;

public class SetPasswordActivity extends BaseActivity2 {

	public static Intent newIntent(Context context, String oldPassword) {
		Intent intent = new Intent(context, SetPasswordActivity.class);
		intent.putExtra("oldPassword", oldPassword);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_with_frame);
		showBackButton();

		// The title and the fragment are set only on first creation; after recreation the fragment
		// manager restores the fragment.
		if (savedInstanceState == null) {
			setTitle(R.string.title_set_password);
			String oldPassword = getIntent().getStringExtra("oldPassword");
			SetPasswordFragment fragment = SetPasswordFragment.newInstance(oldPassword);
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.vwContainer, fragment);
			ft.commit();
		}
	}
}
