/*
 * Looks up the phone-confirmation screen's widgets in the given activity and keeps the button, the
 * name and phone fields, the phone spinner and the last-name layout as public final fields for
 * other code to read or fill. The lookups happen once, in the constructor, so construct this only
 * after the activity has set the layout that holds these ids.
 */
package eu.syrelio.features.profile.confirmphonenumber.views;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ConfirmPhoneNumberViews {

  public final Button confirmButton;
  public final TextInputEditText firstName;
  public final TextInputEditText lastName;
  public final TextInputEditText phoneNumber;
  public final Spinner phoneSpinner;
  public final TextInputLayout lastNameLayout;

  /**
   * findViewById returns null for an id that is not in the activity's current view hierarchy, so a
   * field can be null if the wrong layout is shown.
   */
  public ConfirmPhoneNumberViews(Activity parent) {
    LinearLayout containerLayout = parent.findViewById(R.id.vgContainer);
    Toolbar toolbar = parent.findViewById(R.id.toolbar);
    TextInputLayout firstNameLayout = parent.findViewById(R.id.vgFirstname);
    firstName = parent.findViewById(R.id.etFirstname);
    lastNameLayout = parent.findViewById(R.id.vgLastName);
    lastName = parent.findViewById(R.id.etLastname);
    LinearLayout phoneLayout = parent.findViewById(R.id.vgPhone);
    phoneSpinner = parent.findViewById(R.id.spinnerPhone);
    TextInputLayout phoneNumberLayout = parent.findViewById(R.id.vgPhoneLayout);
    phoneNumber = parent.findViewById(R.id.etPhoneNumber);
    confirmButton = parent.findViewById(R.id.btConfirmPhone);
  }
}
