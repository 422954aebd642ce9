/*
 * Looks up every address input of an already inflated payment-address view once and keeps the edit
 * texts and the country layout in public final fields. Callers can then read and fill the form
 * without searching the view tree again. The root passed in must contain all these ids.
 * findViewById returns null for an id it cannot find, and casting null succeeds, so a missing view
 * fails only later with a NullPointerException. An id bound to a different view class fails at
 * once with a ClassCastException.
 */
package eu.syrelio.features.profile.paymentaddress.view;

import android.view.View;
import android.widget.LinearLayout;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class PaymentAddressViewHolder {

	public final TextInputEditText companyName;
    public final TextInputEditText firstName;
    public final TextInputEditText lastName;
	public final TextInputEditText street;
    public final TextInputEditText houseNumber;
    public final TextInputEditText zip;
    public final TextInputEditText city;
	/**
	 * Country is held as the layout, not as an edit text, so its input is reached through the
	 * layout.
	 */
	public final TextInputLayout countryLayout;

    public PaymentAddressViewHolder(View root) {
        // The container and each per-field layout are only local variables; they are looked up but
        // not kept, and each lookup is independent of the others, so their order does not matter.
        LinearLayout container = (LinearLayout) root.findViewById(R.id.vgContainer);
        TextInputLayout companyNameLayout = (TextInputLayout) root.findViewById(R.id.vgCompanyName);
	    companyName = (TextInputEditText) root.findViewById(R.id.etCompanyName);
        TextInputLayout firstNameLayout = (TextInputLayout) root.findViewById(R.id.vgFirstName);
        firstName = (TextInputEditText) root.findViewById(R.id.etFirstName);
        TextInputLayout lastNameLayout = (TextInputLayout) root.findViewById(R.id.vgLastName);
        lastName = (TextInputEditText) root.findViewById(R.id.etLastName);
        TextInputLayout streetLayout = (TextInputLayout) root.findViewById(R.id.vgStreet);
	    street = (TextInputEditText) root.findViewById(R.id.etStreet);
        TextInputLayout houseNumberLayout = (TextInputLayout) root.findViewById(R.id.vgHouseNumber);
        houseNumber = (TextInputEditText) root.findViewById(R.id.etHouseNumber);
        TextInputLayout zipLayout = (TextInputLayout) root.findViewById(R.id.vgZip);
        zip = (TextInputEditText) root.findViewById(R.id.etZip);
        TextInputLayout cityLayout = (TextInputLayout) root.findViewById(R.id.vgCity);
        city = (TextInputEditText) root.findViewById(R.id.etCity);
        countryLayout = (TextInputLayout) root.findViewById(R.id.vgCountry);
    }
}
