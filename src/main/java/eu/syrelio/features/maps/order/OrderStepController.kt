/*
 * Drives a multi-step ordering flow by keeping a stack of Destination steps in step with the
 * fragments shown in the nested_content container. Every step change goes through pushSteps or
 * popStep, which update the stack and publish the new top on stepObservable, while a back-stack
 * listener pops steps when the user navigates back. setProductOptions must run first so the
 * ordered option steps are known; proceedFromStep then moves from the resolution step to the
 * product picker, through each option screen, and on to the final steps or sending the order.
 * restoreSteps rebuilds earlier option screens once the product data arrives.
 */
package eu.syrelio.features.maps.order

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentManager
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.jakewharton.rxrelay2.BehaviorRelay
import eu.syrelio.api.model.order.OptionAddress
import eu.syrelio.api.model.order.OptionCheckbox
import eu.syrelio.api.model.order.OptionCostCenter
import eu.syrelio.api.model.order.OptionDate
import eu.syrelio.api.model.order.OptionList
import eu.syrelio.api.model.order.OptionStationSchedule
import eu.syrelio.api.model.order.OptionTextField
import eu.syrelio.api.model.order.OptionView
import eu.syrelio.api.model.order.Product
import eu.syrelio.api.model.order.ProductOption
import eu.syrelio.features.maps.order.Destination.MandatoryDestination
import eu.syrelio.features.maps.order.Destination.ResolutionDestination
import eu.syrelio.features.maps.order.Destination.SkippedDestination
import eu.syrelio.features.maps.order.mandatory.MandatoryCheckboxOptionFragment
import eu.syrelio.features.maps.order.mandatory.MandatoryCostCenterOptionFragment
import eu.syrelio.features.maps.order.mandatory.MandatoryDateOptionFragment
import eu.syrelio.features.maps.order.mandatory.MandatoryListOptionFragment
import eu.syrelio.features.maps.order.mandatory.MandatoryScheduleOptionFragment
import eu.syrelio.features.maps.order.mandatory.MandatoryTextInputOptionFragment
import eu.syrelio.features.maps.order.product.ProductPickerFragment
import eu.syrelio.features.maps.order.target.DestinationSelectionFragment
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Predicate
import io.reactivex.rxkotlin.plusAssign
import java.util.Stack
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class OrderStepController(
  private val fragmentManager: FragmentManager,
  private val viewModel: OrderViewModel,
  private val skipDeepLinkResolution: Boolean,
  private val showFinalSteps: () -> Unit,
  private val onStepPopped: (Destination) -> Unit,
  private val sendOrder: (Boolean) -> Unit
) {
  private val disposables = CompositeDisposable()
  /**
   * Steps from first to current; the first step has no back stack entry, so this stack holds one
   * more element than the fragment back stack.
   */
  private val stepStack = Stack<Destination>()

  /**
   * Replays the latest step to each new subscriber.
   */
  private val stepRelay = BehaviorRelay.create<Destination>()
  val stepObservable: Observable<Destination> = stepRelay

  /**
   * Option steps of the selected product in product order; empty until setProductOptions runs.
   */
  private var stepOrders = emptyList<StepOrder>()
  /**
   * The A-TERMIN option of the product, kept even when it is filtered out of stepOrders.
   */
  private var pendingStepOrder: StepOrder? = null

  init {
    // Keep the step stack in sync with the fragment back stack
    fragmentManager.addOnBackStackChangedListener {
      // Example: two back stack entries allow three steps; if a back press leaves one entry, steps
      // are popped until two remain.
      while (fragmentManager.backStackEntryCount + 1 < stepStack.size) {
        popStep()
      }
    }
  }

  private fun peekStep(): Destination {
    return stepStack.peek()
  }

  private fun showProductPicker() {
    // A deep-link resolution screen is swapped for the selection screen without a back stack
    // entry, so going back from the picker shows the selection screen.
    if (fragmentManager.findFragmentById(R.id.nested_content) is DeepLinkResolutionFragment) {
      fragmentManager.beginTransaction().run {
        replace(R.id.nested_content, DestinationSelectionFragment())
        commit()
      }
    }

    pushSteps(SkippedDestination)
    replaceNestedFragment(ProductPickerFragment())
  }


  private fun pushSteps(vararg steps: Destination) {
    // A ResolutionDestination below the new steps is replaced by one built with default arguments,
    // so the value set in startFlow is not kept.
    if (stepStack.isNotEmpty() && stepStack.peek() is ResolutionDestination) {
      stepStack.pop()
      stepStack.push(ResolutionDestination())
    }
    steps.forEach(stepStack::push)

    // Only the last pushed step is published.
    stepRelay.accept(steps.last())
  }


  private fun popStep() {
    val destination = stepStack.pop()
    onStepPopped(destination)

    // Throws EmptyStackException if the popped step was the last one.
    stepRelay.accept(stepStack.peek())
  }

  private fun showOptionFragment(stepOrder: StepOrder) {
    val option = stepOrder.option
    val step = stepOrder.step

    // Each supported option type has its own fragment built from the option id; other types are
    // reported to Crashlytics and nothing is pushed.
    val fragment = when (option) {
      is OptionCheckbox -> MandatoryCheckboxOptionFragment.newInstance(option.id)
      is OptionDate -> MandatoryDateOptionFragment.newInstance(option.id)
      is OptionList -> MandatoryListOptionFragment.newInstance(option.id)
      is OptionTextField -> MandatoryTextInputOptionFragment.newInstance(option.id)
      is OptionCostCenter -> MandatoryCostCenterOptionFragment.newInstance(option.id)
      is OptionStationSchedule -> MandatoryScheduleOptionFragment.newInstance(option.id)
      else -> {
        val message = "Unsupported option ${option.id} of ${option.javaClass}"
        FirebaseCrashlytics.getInstance().recordException(IllegalStateException(message))
        return
      }
    }

    pushSteps(step)
    replaceNestedFragment(fragment)
  }

  private fun advanceStep(useAlfa: Boolean) {
    val currentStep = peekStep()
    val stepOrders = stepOrders.toList()
    // Resolution and skipped steps start at the first option; an option step resumes after its own
    // index. Example: with options [A, B, C] and B on top, index 1 gives position 2 and C is
    // shown. An id not in the list gives -1 + 1 = 0, the first option.
    val currentPosition = when (currentStep) {
      is ResolutionDestination,
      is SkippedDestination -> 0

      is MandatoryDestination -> stepOrders.indexOfFirst {
        it.option.id == currentStep.id
      } + 1
    }

    // Past the last option, an option step on top leads to the final steps; any other step means
    // there were no option steps, so the order is sent at once.
    if (currentPosition >= stepOrders.size) {
      if (currentStep is MandatoryDestination) {
        showFinalSteps()
      } else {
        sendOrder(useAlfa)
      }

      return
    }

    showOptionFragment(stepOrders[currentPosition])
  }

  private fun replaceNestedFragment(fragment: OrderPartFragment) {
    // The first step is not put on the back stack
    val skipBackstack = stepStack.size == 1

    fragmentManager.beginTransaction().run {
      replace(R.id.nested_content, fragment)

      if (!skipBackstack) {
        addToBackStack(null)
      }

      commit()
    }
  }

  fun dispose() {
    disposables.dispose()
  }

  fun getStepList(): List<Destination> {
    return stepStack.toList()
  }

  fun clearSteps() {
    stepStack.clear()
    // Steps are cleared first, so the back-stack listener finds nothing to pop while entries are
    // removed.
    while (fragmentManager.backStackEntryCount > 0) {
      fragmentManager.popBackStackImmediate()
    }
  }

  fun resetToMainStep() {
    // Each popped step is matched by one asynchronous back stack pop, so the listener later sees
    // sizes already in line. Requires a SkippedDestination on the stack, since peek throws once
    // the stack is empty.
    while (peekStep() !is SkippedDestination) {
      popStep()
      fragmentManager.popBackStack()
    }
  }


  fun proceedFromStep(useAlfa: Boolean) {
    val currentStep = peekStep()

    when {
      currentStep is ResolutionDestination -> showProductPicker()
      currentStep is SkippedDestination || currentStep is MandatoryDestination -> {
        advanceStep(useAlfa)
      }
    }
  }


  fun continueToNextStep() {
    // With A-TERMIN among the option steps the normal sequence reaches it; otherwise only the
    // pending A-TERMIN screen, if any, is shown.
    val hasTermin = stepOrders.any { it.option.id == "A-TERMIN" }

    if (hasTermin) {
      proceedFromStep(useAlfa = false)
    } else {
      pendingStepOrder?.let { showOptionFragment(it) }
    }
  }

  @SuppressLint("CheckResult")
  fun restoreSteps(selectedProduct: String, previousSteps: List<Destination>, showFinalMandatoryParts: Boolean) {
    if (selectedProduct != "") {
      showProductPicker()
    }

    // Completes once a state with resource data has been emitted; takeUntil passes that state on
    // and ignoreElements drops every value.
    val completable = viewModel.steps
      .takeUntil(HasStepOutputPredicate)
      .ignoreElements()

    // A timeout or other error completes empty, so no steps are restored and showFinalSteps is not
    // called.
    val disposable = completable
      .andThen(
        // Times out if the selected product is not emitted within a second
        Maybe.defer {
          // Deferred so the product is selected only after the steps have loaded.
          viewModel.selectProduct(selectedProduct)
          viewModel.selectedProduct.filter { it.data?.id == selectedProduct }
            .timeout(1, TimeUnit.SECONDS)
            .firstElement()
        }
      )
      .onErrorComplete()
      .subscribe { pr ->
        previousSteps
          // Filter by mandatory destinations only
          .filterIsInstance<MandatoryDestination>()
          .forEach { d ->
            val ops = pr.data?.options ?: emptySequence()
            // Options are matched by the id stored in each MandatoryDestination; each found option
            // is pushed as a new step.
            val option = ops.firstOrNull { it.id == d.id }
            if (option != null) {
              showOptionFragment(
                StepOrder(option)
              )
            } else {
              val message =
                "Could not restore config for product ${selectedProduct} option ${d.id}"
              FirebaseCrashlytics.getInstance().recordException(IllegalStateException(message))
            }
          }

        if (showFinalMandatoryParts) {
          showFinalSteps()
        }
      }

    // dispose cancels a restore still waiting for data.
    disposables += disposable
  }

  fun startFlow(emptySelection: Boolean) {
    when {
      // Skipping resolution makes the product picker the first step, with no back stack entry.
      skipDeepLinkResolution -> showProductPicker()
      else -> {

        val fragment = when {
          emptySelection -> DestinationSelectionFragment()
          else -> DeepLinkResolutionFragment()
        }

        // Committed directly rather than through replaceNestedFragment, so this first screen never
        // gets a back stack entry.
        fragmentManager.beginTransaction().run {
          replace(R.id.nested_content, fragment)
          commit()
        }

        // resolution is true when a deep link is being resolved rather than an empty selection
        // shown.
        pushSteps(ResolutionDestination(resolution = !emptySelection))
      }
    }
  }

  fun setProductOptions(product: Product) {
    // Keeps mandatory or STEP-view options, minus addresses, that showOptionFragment can display;
    // others are logged and dropped.
    stepOrders = product
      .options
      .asSequence()
      // Keep only options shown as steps
      .filter { it.isMandatory || it.view == OptionView.STEP }
      .filter { it !is OptionAddress }
      .filter {
        when (it) {
          is OptionCheckbox,
          is OptionDate,
          is OptionList,
          is OptionTextField,
          is OptionCostCenter,
          is OptionStationSchedule,
          -> true
          else -> {
            val message = "Unsupported option ${it.id} of ${it.javaClass}"
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException(message))
            return@filter false
          }
        }
      }
      .map(::StepOrder)
      .toList()

    pendingStepOrder = product
      .options
      .firstOrNull { it.id == "A-TERMIN" }
      ?.let { StepOrder(it) }
  }

  private object HasStepOutputPredicate : Predicate<ProductsState> {
    /**
     * Matches the first products state that carries data.
     */
    override fun test(state: ProductsState) = state.resource.data != null
  }

  private data class StepOrder(val option: ProductOption<*>, val step: Destination) {
    /**
     * An option step is keyed by the option id, which advanceStep and restoreSteps match on.
     */
    constructor(option: ProductOption<*>) : this(option, MandatoryDestination(option.id))
  }
}
