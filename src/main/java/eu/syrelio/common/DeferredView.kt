/*
 * Inflates the stub on its first show only, runs the callback once on the inflated view, then
 * switches between VISIBLE and GONE.
 */
package eu.syrelio.common

import android.view.View
import android.view.ViewStub

class DeferredView(private val stub: ViewStub,
                   private val afterInflate: (inflated: View) -> Unit) {
  private var initialized = false
  private lateinit var view: View

  fun setVisible(visible: Boolean) {
    if (visible && !initialized) {
      view = stub.inflate()
      initialized = true
      afterInflate(view)
    }
    // Hiding before the first show does nothing, since no view has been inflated yet.
    if (initialized) {
      view.visibility = if (visible) View.VISIBLE else View.GONE
    }
  }
}
