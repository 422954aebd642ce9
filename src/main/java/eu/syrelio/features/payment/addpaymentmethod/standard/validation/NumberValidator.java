/*
 * Checks a form field as an integer: the text is parsed, compared with the InputField's min and
 * max, then its length is compared with maxChars, returning the first error found or null.
 */
package eu.syrelio.features.payment.addpaymentmethod.standard.validation;

import eu.syrelio.api.model.order.InputField;

import java.math.BigInteger;

/**
 * Formula for numerical based fields
 *
 */
public class NumberValidator implements com.github.dkharrat.nexusdialog.validations.InputValidator
{
	private static final BigInteger ZERO = new BigInteger("0");

	private final BigInteger minValue;
	private final BigInteger maxValue;
	private final int maxChars;

	public NumberValidator(InputField iField)
	{
		minValue = new BigInteger(Integer.toString(iField.getMin()));
		maxValue = new BigInteger(Integer.toString(iField.getMax()));
		maxChars = iField.getMaxChars();
	}

	@Override
	public com.github.dkharrat.nexusdialog.validations.ValidationError validate(Object value, String code, String message)
	{
		// A missing value is reported as a MaxLengthError carrying maxChars, not as a number
		// error.
		if (value == null)
			return new MaxLengthError(code, message, maxChars);

		try
		{
			// BigInteger parses an optional sign and digits of any length without overflow; text
			// such as "12a" or " 12" throws and yields NoNumberError.
			BigInteger numVal = new BigInteger((String) value);
			// a range of 0..0 means the value is not limited
			if ((!minValue.equals(ZERO) || !maxValue.equals(ZERO))
				&& (numVal.compareTo(minValue) < 0 || numVal.compareTo(maxValue) > 0))
				return new MinMaxError(code, message, minValue.intValue(), maxValue.intValue());

		}
		catch (NumberFormatException e)
		{
			return new NoNumberError(code, message);
		}
		if (((String) value).length() > maxChars)
			return new MaxLengthError(code, message, maxChars);
		return null;


	}
}
