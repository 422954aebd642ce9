/*
 * Shows a camera overlay that reads one barcode and hands its text to a callback supplied by the
 * caller. A caller creates the fragment and calls showScanner, which stores the callback and adds
 * the fragment under a fixed tag with a matching back-stack entry. Once the view exists the camera
 * permission is requested, and only a grant starts decoding. The first decoded barcode goes to
 * onBarcodeScanned, and the fragment then pops itself off the back stack, as the close button also
 * does. The camera preview pauses and resumes with the fragment.
 */
package eu.syrelio.features.payment.addpaymentmethod.standard

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import eu.syrelio.ViewIds

class BarcodeScannerFragment : Fragment(R.layout.overlay_barcode_scanner) {

    /**
     * Set only through showScanner; with the default no-op, a scan from a fragment added any other
     * way is dropped.
     */
    var onBarcodeScanned: ((String) -> Unit) = {}
        private set

    fun showScanner(
        containerId: Int,
        fragmentManager: FragmentManager,
        callback: (String) -> Unit
    ) {
        // The callback is stored before the checks below, so this instance keeps the new callback
        // even when the method returns early.
        onBarcodeScanned = callback

        val existingScanner = fragmentManager.findFragmentByTag(SCANNER_TAG)
        // If a different fragment already holds the tag, this one is not added, and the clash is
        // recorded in Crashlytics.
        if (existingScanner != null && existingScanner != this) {
            val e = IllegalStateException("other scanner already in use?")
            FirebaseCrashlytics.getInstance().recordException(e)
            return
        }
        // Calling again on an instance that is already added only swaps the callback, so the
        // overlay is never added twice.
        if (existingScanner == this) {
            return
        }

        // The back-stack entry carries the tag as its name so that dismissScanner can pop exactly
        // this transaction.
        fragmentManager.commit {
            add(containerId, this@BarcodeScannerFragment, SCANNER_TAG)
            addToBackStack(SCANNER_TAG)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Permission is requested each time the view is created; scanning starts in
        // onRequestPermissionsResult, not here.
        requestPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST)
        view.findViewById<ImageButton>(ViewIds.action_close).setOnClickListener {
            dismissScanner()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the camera while the fragment is not in front; onResume restarts the preview.
        requireView().findViewById<DecoratedBarcodeView>(ViewIds.vgScanner).pause()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<DecoratedBarcodeView>(ViewIds.vgScanner).resume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // An empty permissions array leaves both views as the layout set them.
            if (permissions.isEmpty()) {
                return
            }
            val allPermissionsGranted = grantResults.all { it == PERMISSION_GRANTED }
            // On a grant the scanner shows and the no-permission text hides; on a denial it is the
            // reverse, so the user sees why nothing scans.
            if (allPermissionsGranted) {
                startScanner()
                requireView().findViewById<DecoratedBarcodeView>(ViewIds.vgScanner).isVisible = true
                requireView().findViewById<TextView>(ViewIds.tvNoPermission).isVisible = false
            } else {
                requireView().findViewById<DecoratedBarcodeView>(ViewIds.vgScanner).isVisible = false
                requireView().findViewById<TextView>(ViewIds.tvNoPermission).isVisible = true
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun startScanner() {
        requireView().findViewById<DecoratedBarcodeView>(ViewIds.vgScanner).isVisible = true
        // Only these six formats are decoded; other types, such as EAN_13, are ignored.
        val formats =
            listOf(
                BarcodeFormat.QR_CODE,
                BarcodeFormat.UPC_E,
                BarcodeFormat.CODE_39,
                BarcodeFormat.ITF,
                BarcodeFormat.CODE_128,
                BarcodeFormat.PDF_417,
            )
        requireView().findViewById<DecoratedBarcodeView>(ViewIds.vgScanner).barcodeView.setDecoderFactory(DefaultDecoderFactory(formats))
        // decodeSingle stops after the first result, so the callback fires at most once for each
        // start.
        requireView().findViewById<DecoratedBarcodeView>(ViewIds.vgScanner).decodeSingle(object: BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {
                // The callback runs before the fragment pops itself, while its view still exists.
                onBarcodeScanned(result.text)
                dismissScanner()
            }

            override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
            }
        })
    }

    private fun dismissScanner() {
        // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so the entry named SCANNER_TAG is
        // popped together with any entries above it, which removes this fragment.
        parentFragmentManager.popBackStack(SCANNER_TAG, 1)
    }

    companion object {
        /**
         * Shared tag that lets showScanner find a scanner that is already on screen.
         */
        private const val SCANNER_TAG = "BARCODE_SCANNER"
        /**
         * Any other request code is passed to the superclass in onRequestPermissionsResult.
         */
        private const val CAMERA_PERMISSION_REQUEST = 1
    }
}
