// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, open source but not served): a required
// field without a value.
package com.github.dkharrat.nexusdialog.validations;

import android.content.res.Resources;

public class RequiredFieldError extends ValidationError {
    public RequiredFieldError(String fieldName, String fieldLabel) {
        super(fieldName, fieldLabel);
    }

    @Override
    public String getMessage(Resources resources) {
        return String.format("%s is required", getFieldLabel());
    }
}
