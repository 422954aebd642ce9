/*
 * Validation error for a length limit, rendering the limit stored at construction into a localized
 * message.
 */
package eu.syrelio.features.payment.addpaymentmethod.standard.validation;

import android.content.res.Resources;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class MaxLengthError extends com.github.dkharrat.nexusdialog.validations.ValidationError
{
	private final int maxLength;

	public MaxLengthError(String code, String details, int maxLength)
	{
		super(code, details);
		this.maxLength = maxLength;
	}

	@Override
	public String getMessage(Resources resources)
	{
		// The details text given to the constructor is not shown; only the limit fills
		// form_error_length.
		return resources.getString(R.string.form_error_length, maxLength);
	}
}
