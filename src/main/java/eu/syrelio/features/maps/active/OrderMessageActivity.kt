/*
 * Sends a message from the passenger to the driver of a running order, as the value of the order's
 * contact option. The order id, the option id and the preset texts come in the intent built by
 * createIntent. Each message the view model emits rebuilds the rows: one checkable row per preset,
 * then a row with a text field. The send button calls the view model's submit, and each submit
 * event takes the latest message and sends it. On success the activity finishes; on failure an
 * error dialog is shown and the screen stays open.
 */
package eu.syrelio.features.maps.active

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.airbnb.epoxy.SimpleEpoxyController
import eu.syrelio.api.client.taxibackend.BackendErrors
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.order.OptionContact
import eu.syrelio.api.model.order.OrderUpdate
import eu.syrelio.common.base.BaseActivity2
import eu.syrelio.features.maps.rating.CustomMessageModel
import eu.syrelio.features.maps.rating.MessageViewModel
import eu.syrelio.injection.Injector
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.schedulers.Schedulers

/**
 * A message from the passenger to the driver of a running order, one of the texts the contact
 * option offers or written in a text field, sent as the value of the order's contact option.
 */
class OrderMessageActivity : BaseActivity2(), Injector {

    // Written directly by OrderMessageActivityInjector.
    lateinit var taxiApi: TaxiApi

    /** A message the passenger can send; its text labels the row. */
    data class OrderMessageOption(val text: String)

    /**
     * Created with the activity's default factory, so no factory has to be set on the activity; it
     * supplies the typed message and the submit events.
     */
    private val viewModel: MessageViewModel by lazy { ViewModelProvider(this).get(MessageViewModel::class.java) }
    private val controller = SimpleEpoxyController()
    /**
     * True at the start, so the text-field row is selected until a preset is checked. Checking a
     * preset clears this flag, and checking the text row clears preset. Unchecking the checked row
     * leaves neither selected, and then an empty string is sent.
     */
    private var customChecked = true
    /**
     * The checked preset, or null. Options compare by text, so presets with equal text are all
     * shown checked together.
     */
    private var preset: OrderMessageOption? = null

    /**
     * Read from the intent on each access. createIntent always puts it; an intent without it makes
     * the !! throw.
     */
    private val orderId: String
        get() = intent.getStringExtra(EXTRA_ORDER_ID)!!

    private val optionId: String
        get() = intent.getStringExtra(EXTRA_OPTION_ID)!!

    /**
     * A missing list gives no preset rows, only the text row.
     */
    private val presets: List<OrderMessageOption>
        get() = intent.getStringArrayListExtra(EXTRA_MESSAGES).orEmpty().map(::OrderMessageOption)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_message)
        val options = findViewById<RecyclerView>(R.id.order_message_options)
        options.layoutManager = LinearLayoutManager(this)
        options.adapter = controller.adapter
        findViewById<View>(R.id.order_message_send).setOnClickListener { viewModel.submit() }
        // Each emitted message rebuilds all rows, so the check listeners built there capture the
        // latest message.
        destroyDisposables.add(viewModel.message.subscribe { showOptions(it) })
        // withLatestFrom pairs a submit with the message emitted last; a submit that comes before
        // any message is dropped.
        destroyDisposables.add(viewModel.submitEvents.withLatestFrom(viewModel.message)
            .subscribe { (_, message) -> send(message) })
    }

    private fun showOptions(message: String) {
        val custom = OrderMessageOption(getString(R.string.active_order_message))
        // Rows are not changed in place: a check listener updates preset and customChecked, then
        // calls showOptions again with the same message to rebuild the rows.
        controller.setModels(presets.map { option ->
            PredefinedMessageModel(option, option == preset)
                .setCheckedListener { checked ->
                    preset = if (checked) option else null
                    if (checked) customChecked = false
                    showOptions(message)
                }
                .apply { id(option.text) }
        } + CustomMessageModel(custom, message, customChecked, customChecked)
            .setOnCheckedListener { checked ->
                customChecked = checked
                if (checked) preset = null
                showOptions(message)
            }
            .setOnMessageListener { viewModel.setMessage(it) }
            .apply { id("custom") })
    }

    /** Sends the message; once the centre took it the screen closes, a failure is shown. */
    private fun send(message: String) {
        // The sent value follows the selection: the preset's text first, else the typed message if
        // the text row is checked, else an empty string. E.g. preset null, customChecked true and
        // message "late" sends "late".
        destroyDisposables.add(
            taxiApi.updateOrderStatus(orderId, OrderUpdate.create(optionId, preset?.text ?: if (customChecked) message else "", String::class.java))
                .subscribeOn(Schedulers.io())
                .withProgress(this, getString(R.string.order_message_sending))
                .subscribe({ finish() }, { error ->
                    AlertDialog.Builder(this)
                        .setTitle(R.string.error_title)
                        .setMessage(BackendErrors.toBackendError(error)?.message ?: getString(R.string.error_connection))
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                })
        )
    }

    companion object {
        private const val EXTRA_ORDER_ID = "order_id"
        private const val EXTRA_OPTION_ID = "option_id"
        private const val EXTRA_MESSAGES = "messages"

        /**
         * The contact option supplies both the id of the option the message updates and the preset
         * texts. They are copied into an ArrayList because putStringArrayListExtra takes one.
         */
        fun createIntent(context: Context, orderId: String, contactOption: OptionContact): Intent =
            Intent(context, OrderMessageActivity::class.java)
                .putExtra(EXTRA_ORDER_ID, orderId)
                .putExtra(EXTRA_OPTION_ID, contactOption.id)
                .putStringArrayListExtra(EXTRA_MESSAGES, ArrayList(contactOption.messages))
    }
}
