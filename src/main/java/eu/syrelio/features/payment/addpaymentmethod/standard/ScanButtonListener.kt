/*
 * Click handler that opens a new BarcodeScannerFragment over the activity's content view and
 * writes the scanned text into the paired EditText.
 */
package eu.syrelio.features.payment.addpaymentmethod.standard

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity

class ScanButtonListener(private val button: ImageButton, private val editText: EditText) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any context that is not an AppCompatActivity makes this cast throw.
        val activity: AppCompatActivity = button.context as AppCompatActivity
        BarcodeScannerFragment().apply {
            showScanner(android.R.id.content, activity.supportFragmentManager) {
                editText.setText(it)
            }
        }
    }
}
