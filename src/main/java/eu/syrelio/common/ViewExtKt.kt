/*
 * Sets or clears a view's click listener; passing null also makes the view non-clickable.
 */
package eu.syrelio.common

import android.view.View

fun View.removeOnClickListener() {
  setOnClickListener(null)
  isClickable = false
}

fun View.updateOnClickListener(c: (() -> Unit)?) {
  if (c == null) {
    removeOnClickListener()
  } else {
    setOnClickListener { c() }
  }
}
