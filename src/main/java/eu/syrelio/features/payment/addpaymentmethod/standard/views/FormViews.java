/*
 * Looks up the vgForm LinearLayout in an activity whose content view is already set and exposes it
 * as formLayout.
 */
package eu.syrelio.features.payment.addpaymentmethod.standard.views;

import android.app.Activity;
import android.widget.LinearLayout;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class FormViews
{
	public final LinearLayout formLayout;

	public FormViews(Activity activity)
	{
		formLayout = activity.findViewById(R.id.vgForm);
	}
}
