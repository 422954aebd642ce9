/*
 * Checks a form field's text length against the min, max and character limits copied from an
 * InputField, returning a MinMaxError, a MaxLengthError or null when the value passes.
 */
package eu.syrelio.features.payment.addpaymentmethod.standard.validation;

import eu.syrelio.api.model.order.InputField;

/**
 * Formula for length based fields with max chars
 *
 */
public class LengthValidator implements com.github.dkharrat.nexusdialog.validations.InputValidator
{

	private final int minLength;
	private final int maxLength;
	private final int maxChars;

	public LengthValidator(InputField iField)
	{
		minLength = iField.getMin();
		maxLength = iField.getMax();
		maxChars = iField.getMaxChars();
	}


	@Override
	public com.github.dkharrat.nexusdialog.validations.ValidationError validate(Object value, String code, String message)
	{
		// Null counts as an empty string, so a nonzero minimum rejects it.
		if (value == null)
			value = "";

		int len = ((String) value).length();

		// A 0..0 range turns the range check off; with min 3 and max 5, a 6-character value fails
		// here before maxChars is looked at.
		if ((minLength != 0 || maxLength != 0) && (len < minLength || len > maxLength))
			return new MinMaxError(code, message, minLength, maxLength);
		if (len > maxChars && maxChars > 0)
			return new MaxLengthError(code, message, maxChars);
		return null;
	}
}
