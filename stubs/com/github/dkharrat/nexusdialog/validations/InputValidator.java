// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, open source but not served): checks a
// field value and answers with an error, or null when the value is fine.
package com.github.dkharrat.nexusdialog.validations;

public interface InputValidator {
    ValidationError validate(Object value, String fieldName, String fieldLabel);
}
