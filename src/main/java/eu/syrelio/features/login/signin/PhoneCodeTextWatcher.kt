package eu.syrelio.features.login.signin

import android.text.Editable
import android.text.TextWatcher
import eu.syrelio.api.model.signup.PhoneCode

internal class PhoneCodeTextWatcher(private val phoneCodes: List<PhoneCode?>,
                                    private val callback: (Int, String) -> Unit) : TextWatcher {

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Only a change inserting more than five characters at once, such as a pasted number, is
        // examined. Typing character by character is ignored.
        if (count <= 5) {
            return
        }
        val index = phoneCodes.indexOfFirst { phoneCode ->
            phoneCode?.dialingCode?.let { s.contains(it) } ?: false
        }
        if (index < 0) {
            return
        }

        phoneCodes[index]?.let {
            // The first code found anywhere in the text wins. The callback gets its index and the
            // text after where that code was found. For example, "+43" in "+436601234" gives "6601234".
            callback(index, s.subSequence(s.indexOf(it.dialingCode) + it.dialingCode.length, s.length).toString())
        }
    }

    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
