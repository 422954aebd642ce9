/*
 * Receives the loaded phone code list and the position to select.
 */
package eu.syrelio.features.signup.phonecode;

import eu.syrelio.api.model.signup.PhoneCode;

import java.util.List;

public interface PhoneCodeView {

    void showPhoneCodes(List<PhoneCode> phoneCodes);

    void setSelection(int position);
}
