// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, open source but not served): a value is
// missing when it is null, an empty string or an empty collection.
package com.github.dkharrat.nexusdialog.validations;

import java.util.Collection;

public class RequiredFieldValidator implements InputValidator {
    @Override
    public ValidationError validate(Object value, String fieldName, String fieldLabel) {
        if (value == null
                || (value instanceof String && ((String) value).isEmpty())
                || (value instanceof Collection && ((Collection<?>) value).isEmpty())) {
            return new RequiredFieldError(fieldName, fieldLabel);
        }
        return null;
    }
}
