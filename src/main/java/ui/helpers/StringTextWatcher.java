/*
 * Reduces TextWatcher to one abstract callback: after each edit, onTextUpdated gets the whole text
 * as a String. The other two callbacks are final no-ops that subclasses cannot override.
 */
package ui.helpers;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class StringTextWatcher implements TextWatcher {

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //noop
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        //noop
    }

    @Override
    public final void afterTextChanged(Editable s) {
        onTextUpdated(s.toString());
    }

    public abstract void onTextUpdated(String text);
}
