/*
 * Shows alert dialogs for picking one or several options of a form item, each wrapped in an RxJava
 * Maybe that builds and shows its dialog on subscription. The multi-choice dialog emits the list
 * of chosen option ids on OK, and the single-choice dialog emits one id as soon as a row is
 * tapped. Cancelling either dialog completes the Maybe without a value. Disposing the subscription
 * dismisses the dialog.
 */
package eu.syrelio.forms.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import eu.syrelio.forms.FormItem
import eu.syrelio.tint.ProductColors
import eu.syrelio.tint.ViewTinter
import io.reactivex.Maybe

internal class ChoiceDialogs(private val context: Context) {

  fun showMultiChoice(option: FormItem.Selection.Multi, colors: ProductColors) = Maybe.create<List<String>> { emitter ->
    val choices = option.options
    val selections = option.selectionIds
    val strings = choices.map { it.value.resolve(context) }
        .toTypedArray()
    // A row starts checked when its option id is among the current selection ids. The click
    // listener updates this array in place, and OK reads it.
    val selectedItems = BooleanArray(strings.size) { index -> selections.any { it == choices[index].id } }

    val builder = AlertDialog.Builder(context)
    builder.setTitle(option.title.resolve(context))
    builder.setMultiChoiceItems(strings, selectedItems) { _, which, isChecked ->
      selectedItems[which] = isChecked
    }

    builder.setOnCancelListener { emitter.onComplete() }
    builder.setNegativeButton(android.R.string.cancel) { _, _ -> emitter.onComplete() }
    // OK emits the ids of checked rows in option order: rows [true, false, true] give the ids of
    // options 0 and 2. With nothing checked it emits an empty list, which differs from cancel,
    // where the Maybe completes empty.
    builder.setPositiveButton(android.R.string.ok) { _, _ ->
      val newSelections = selectedItems.mapIndexed { index, b ->
        if (b) {
          choices[index].id
        } else {
          null
        }
      }.filterNotNull()
      emitter.onSuccess(newSelections)
    }
    val dialog = builder.show()
    emitter.setCancellable { dialog.dismiss() }
    ViewTinter.setDialogButtonTints(dialog, colors)
  }

  fun showSingleChoice(option: FormItem.Selection.Single, colors: ProductColors) = Maybe.create<String> { emitter ->
    val strings = option.options.map { it.value.resolve(context) }
        .toTypedArray()
    // When no option matches the current selection, indexOfFirst returns -1, so no row is
    // preselected.
    val selectedIndex = option.options.indexOfFirst { it.id == option.selectionId }

    val builder = AlertDialog.Builder(context)
    builder.setTitle(option.title.resolve(context))
    // There is no OK button here, so a tap both emits and closes the dialog.
    builder.setSingleChoiceItems(strings, selectedIndex) { dialog, which ->
      emitter.onSuccess(option.options[which].id)
      dialog.dismiss()
    }

    builder.setOnCancelListener { emitter.onComplete() }
    builder.setNegativeButton(android.R.string.cancel) { _, _ -> emitter.onComplete() }
    val dialog = builder.show()
    emitter.setCancellable { dialog.dismiss() }
    ViewTinter.setDialogButtonTints(dialog, colors)
  }

}
