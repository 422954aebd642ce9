/*
 * Shows points of interest near a given address and returns the one the user taps. createIntent
 * passes the address, and onCreate hands it to PoiRepository. Every result the repository emits
 * replaces the controller's state, and a row click sends that address back with RESULT_OK before
 * finishing. Views are fetched through findCachedView, which caches them.
 */
package eu.syrelio.features.poi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.ViewIds
import eu.syrelio.api.model.order.Address
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.features.analytics.AnalyticsTracker
import eu.syrelio.forms.DividerItemDecoration
import eu.syrelio.injection.TokenHolder
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject

class PoiActivity : BaseActivity(), TokenHolder {

    @Inject lateinit var poiRepository: PoiRepository

    /**
     * The cast fails if the layout has no view with this id, whereas the toolbar below may be
     * missing.
     */
    private val recyclerView: RecyclerView
        get() = findCachedView(ViewIds.recycler_view) as RecyclerView
    private val toolbar: Toolbar?
        get() = findCachedView(ViewIds.toolbar) as Toolbar?
    lateinit var controller: PoiController

    // Views already looked up, keyed by their id
    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        fun createIntent(context: Context, position: Address): Intent =
            Intent(context, PoiActivity::class.java)
                .putExtra("position", position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pois)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }

        // The cast throws if the extra is absent, so the activity must be started with an intent
        // from createIntent.
        val position = intent.getSerializableExtra("position") as Address
        poiRepository.accept(position)

        controller = PoiController(
            onClick = { returnSelectedAddress(it) },
            onRetryClick = { poiRepository.refresh() }
        )

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = controller.adapter
        recyclerView.addItemDecoration(DividerItemDecoration(this))

        // Every Resource the repository emits replaces controller.pois; the subscription is held
        // in destroyDisposables from BaseActivity.
        destroyDisposables += poiRepository.results.subscribe { pois -> controller.pois = pois }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        // The up arrow finishes without setResult, so the caller gets RESULT_CANCELED.
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }


    private fun returnSelectedAddress(address: Address) {
        AnalyticsTracker.logEventWithBundle("ORDER", "POI_SELECTED")
        val result = Intent().putExtra("address", address)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * Creates the map on first use and stores each lookup; a null result is stored too, but since
     * it reads as a miss the view is searched for again on the next call.
     */
    fun findCachedView(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            cache[id] = view
        }
        return view
    }
}
