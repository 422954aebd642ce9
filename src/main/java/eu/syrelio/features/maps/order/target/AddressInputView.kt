/*
 * An address field that switches between a read-only display, with primary and secondary lines,
 * and an editable query input. When the view gains focus it shows the query layout, and when the
 * input loses focus it goes back to the address. queryListener sends out each trimmed edit once
 * 500 ms pass or a submit arrives from the search key or the clear button. Further submits send
 * the same text again at most once per second, and only while the input is focused. Callers fill
 * the display through setText and can flag an error with showNumberError.
 */
package eu.syrelio.features.maps.order.target

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import eu.syrelio.rx.logObservable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import ui.helpers.KeyboardHelper
import ui.helpers.StringTextWatcher

class AddressInputView
constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
  // Lets a query go out before the 500 ms wait ends and lets unchanged text be sent again.
  private val submitRelay = PublishRelay.create<Unit>()

  private val addressLayout: View
  private val primaryText: TextView
  private val secondaryText: TextView

  private val queryLayout: View
  private val queryInput: EditText
  private val clearButton: View

  private val queryObservable: Observable<CharSequence>

  val queryListener: Observable<CharSequence>
    get() = queryObservable

  var onInputStartedListener: ((View) -> Unit)? = null

  init {
    AddressText("", "", "")

    inflate(context, R.layout.view_address_input, this)

    isFocusableInTouchMode = true
    isClickable = true

    // The container takes focus before its children, so onFocusChanged can switch layouts first.
    descendantFocusability = FOCUS_BEFORE_DESCENDANTS

    addressLayout = findViewById(R.id.address_layout)
    primaryText = findViewById(R.id.primary)
    secondaryText = findViewById(R.id.secondary)

    queryLayout = findViewById(R.id.query_layout)
    queryInput = findViewById(R.id.query)
    clearButton = findViewById(R.id.clear_input)

    // Leaving the input brings back the address view. Entering it passes the input to
    // onInputStartedListener.
    queryInput.setOnFocusChangeListener { v, hasFocus ->
      if (!hasFocus) {
        showAddress()
      } else {
        onInputStartedListener?.invoke(v)
      }
    }

    // Only the search action is used here. Other actions return false, so their default handling
    // goes on.
    queryInput.setOnEditorActionListener { v, actionId, _ ->
      if (actionId != EditorInfo.IME_ACTION_SEARCH) return@setOnEditorActionListener false

      submitRelay.accept(Unit)
      KeyboardHelper.hideKeyboard(v)
      return@setOnEditorActionListener true
    }

    queryInput.addTextChangedListener(object : StringTextWatcher() {
      override fun onTextUpdated(s: String?) {
        queryInput.error = null
        // Any edit clears an error set by showNumberError and hides the secondary line.
        secondaryText.visibility = View.GONE
      }
    })

    setupQueryWatcher()

    queryObservable = queryInput
        .textChanges()
        .map { it.trim() }
        .skip(1)
        .switchMap { text ->
          val textChanged = Observable.timer(500, TimeUnit.MILLISECONDS)
          // Whichever comes first, the timer or a submit, releases the text once, and later
          // submits release it again. A newer edit makes switchMap drop this whole chain.
          val timerReset = Observable.ambArray<Any>(textChanged, submitRelay).firstElement()
          val updateTrigger = timerReset.toObservable().concatWith(submitRelay)
          // Only the first trigger in each 1000 ms window gets through. A submit 300 ms after the
          // timer is ignored, but one at 1200 ms sends the text again.
          updateTrigger.throttleFirst(1000, TimeUnit.MILLISECONDS)
              .map { text }
        }
        .filter { queryInput.isFocused }
        .also { it.logObservable(resources.getResourceName(id)) }
        .observeOn(AndroidSchedulers.mainThread())

    // Both hints come from android:hint, and enabled defaults to true. The typed array is recycled
    // after it is read.
    context.obtainStyledAttributes(attrs, R.styleable.AddressInputView, 0, 0).let {
      primaryText.hint = it.getString(R.styleable.AddressInputView_android_hint)
      queryInput.hint = it.getString(R.styleable.AddressInputView_android_hint)
      isEnabled = it.getBoolean(R.styleable.AddressInputView_android_enabled, true)
      it.recycle()
    }
  }

  private fun setupQueryWatcher() {
    val watcher = object : StringTextWatcher() {
      override fun onTextUpdated(text: String) {
        // The clear button shows only while there is text, and the address line mirrors what is
        // typed.
        clearButton.visibility = if (text.length > 0) View.VISIBLE else View.GONE
        primaryText.text = text
      }
    }

    queryInput.addTextChangedListener(watcher)
    // This runs once so that the first state matches the input's current text.
    watcher.onTextUpdated(queryInput.text.toString())

    clearButton.setOnClickListener {
      queryInput.setText("")
      // The submit makes the empty query go out at once, if the input is focused, instead of after
      // the wait.
      submitRelay.accept(Unit)

      queryInput.requestFocusFromTouch()
      KeyboardHelper.showKeyboard(queryInput)
    }
  }

  private fun showAddress() {
    addressLayout.visibility = View.VISIBLE
    queryLayout.visibility = View.INVISIBLE

    // Turning focusable off drops the focus. Turning focusable-in-touch-mode on makes the input
    // focusable again, so a later tap can focus it.
    queryInput.isFocusable = false
    queryInput.isFocusableInTouchMode = true
    queryInput.error = null
  }

  private fun showQuery() {
    addressLayout.visibility = View.INVISIBLE
    queryLayout.visibility = View.VISIBLE
  }

  fun showNumberError() {
    queryInput.error = queryInput.resources.getString(R.string.address_selection_number_error)
    // The input is focused with the cursor at the end and the keyboard open, so the error is
    // visible while editing.
    queryInput.requestFocus()
    queryInput.setSelection(queryInput.text.length)

    KeyboardHelper.showKeyboard(queryInput)
  }

  /**
   * Show the input layout and focus the input and put the cursor at the end of the text.
   */
  fun showQueryInput(selectAll: Boolean = false) {
    showQuery()

    queryInput.requestFocus()

    if (selectAll) {
      queryInput.setSelection(0, queryInput.text.length)
    } else {
      queryInput.setSelection(queryInput.text.length)
    }
  }

  override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)

    // When the view itself gains focus and the query layout is already shown, focus moves on to
    // the input. Otherwise only the layout switches.
    if (gainFocus) {
      if (queryLayout.visibility == View.VISIBLE) {
        showQueryInput()
      } else {
        showQuery()
      }
    } else {
      // Focus that moves into the child input is not a real loss, so the address view stays
      // hidden.
      if (queryInput.isFocused) return
      showAddress()
    }
  }

  internal fun setText(text: AddressText) {
    // Setting the query text sets off the watchers: they copy it into primaryText and hide the
    // secondary line, so the lines below must come after it.
    queryInput.setText(text.primary)
    queryInput.setSelection(queryInput.text.length)

    primaryText.setText(text.display)
    // The secondary line shows primary when primary is not blank and differs from display, and
    // shows secondary otherwise. With display "A" and primary "B" it shows "B", and with a blank
    // primary it shows secondary.
    secondaryText.setText(
        if (text.primary.isNotBlank() && text.display != text.primary) text.primary
        else text.secondary)
    // The line is shown again only when it has text.
    secondaryText.visibility =
        if (secondaryText.text.isNotEmpty()) View.VISIBLE
        else View.GONE
  }

}
