/*
 * Contract for loading phone codes and selecting one by position or by query, exposing the
 * selection both as a current value and as a stream.
 */
package eu.syrelio.features.signup.phonecode;

import eu.syrelio.api.model.signup.PhoneCode;

import io.reactivex.Observable;

public interface PhoneCodeSelector {

    void load();

    void selectPosition(int position);

    void selectByQuery(String query);

    void clear();

    PhoneCode getSelectedPhoneCode();

    Observable<PhoneCode> observeSelected();
}
