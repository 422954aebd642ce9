/*
 * Validation error for a value outside a min..max range, formatting both bounds into the
 * form_error_min_max string; the details text passed in is not part of that message.
 */
package eu.syrelio.features.payment.addpaymentmethod.standard.validation;

import android.content.res.Resources;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class MinMaxError extends com.github.dkharrat.nexusdialog.validations.ValidationError
{
	private int minLength;
	private int maxLength;

	public MinMaxError(String code, String details, int minLength, int maxLength)
	{
		super(code, details);
		this.minLength = minLength;
		this.maxLength = maxLength;
	}

	@Override
	public String getMessage(Resources resources)
	{
		return resources.getString(R.string.form_error_min_max, minLength, maxLength);
	}
}
