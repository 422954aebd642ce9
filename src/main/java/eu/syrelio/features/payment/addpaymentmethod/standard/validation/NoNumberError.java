/*
 * Validation error for input that could not be parsed as a number; its message is the fixed
 * form_error_no_number string with no arguments.
 */
package eu.syrelio.features.payment.addpaymentmethod.standard.validation;

import android.content.res.Resources;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class NoNumberError extends com.github.dkharrat.nexusdialog.validations.ValidationError
{
	public NoNumberError(String code, String details)
	{
		super(code, details);
	}

	@Override
	public String getMessage(Resources resources)
	{
		return resources.getString(R.string.form_error_no_number);
	}
}
