/*
 * Lets the user pick a cost center and hands it back as an activity result. In onStart the list
 * gets all cached cost centers as defaults, plus a search stream from the text field. That stream
 * reads the local store and, for non-blank input, also fetches matches from the API into that
 * store. Tapping a row and getting a result from the creation screen both end in selectCostCenter,
 * which sets RESULT_OK and finishes.
 */
package eu.syrelio.features.business

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.business.CostCenter
import eu.syrelio.common.base.BaseActivity2
import eu.syrelio.features.maps.ViewFader
import eu.syrelio.injection.TokenHolder
import eu.syrelio.resource.Resource
import eu.syrelio.resource.asResource
import eu.syrelio.resource.keepData
import eu.syrelio.resource.mapResource
import eu.syrelio.storage.cache.CostCenterDao
import eu.syrelio.storage.entity.CostCenterEntity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_cost_center.*

class CostCenterSelectionActivity : BaseActivity2(), TokenHolder {

    @Inject lateinit var userId: String
    @Inject lateinit var costCenterDao: CostCenterDao
    @Inject lateinit var apiService: TaxiApi

    private lateinit var controller: CostCenterController
    // Fires whenever the controller reports an input change, and each emission reruns the current
    // non-blank search.
    private val selectionRelay: PublishRelay<Unit> = PublishRelay.create()
    private val disposables = CompositeDisposable()
    private val createDisposables = CompositeDisposable()
    // Merges the live local query with an API page of up to 50 matches. That page is delayed one
    // second, saved into the store and then discarded, with errors dropped. The list therefore
    // only ever shows store contents.
    private fun searchRemote(search: String): Observable<Resource<CostCenterSearch>> {
        return Observable
            .merge(
                searchLocal(search)
                    .asResource(),
                apiService.getCostCentersPage(search, start = 0, limit = 50)
                    .delay(1, TimeUnit.SECONDS)
                    .doOnSuccess(::saveCostCenters)
                    .toObservable()
                    .ignoreElements()
                    .onErrorComplete()
                    .toObservable()
            )
            .keepData()
            .subscribeOn(Schedulers.io())
            .mapResource { CostCenterSearch(input = search, costCenters = it) }
    }

    // Used for blank input: all cached cost centers of this user, wrapped with an empty input
    // string.
    private fun loadUnusedCostCenters(): Observable<Resource<CostCenterSearch>> {
        return costCenterDao
            .observeCostCenters(userId)
            .map { CostCenterSearch(input = "", costCenters = it.toCostCenterModels()) }
            .asResource()
    }

    private fun searchLocal(search: String): Observable<List<CostCenter>> {
        return costCenterDao
            .observeCostCentersFiltered(userId, query = "*$search*")
            .map { it.toCostCenterModels() }
    }

    private fun selectCostCenter(selectedCostCenter: SelectedCostCenter) {
        val result = Intent().putExtra(EXTRA_COST_CENTER, selectedCostCenter)
        setResult(RESULT_OK, result)
        finish()
    }

    // Tags every fetched cost center with the current userId before inserting. The two null
    // constructor arguments stay unset here.
    private fun saveCostCenters(costCenters: List<CostCenter>) {
        costCenterDao
            .insertAllIfAbsent(
                costCenters = costCenters.map {
                    CostCenterEntity(
                        null,
                        it.id,
                        it.name,
                        it.description,
                        userId,
                        null,
                        it.isActive
                    )
                }
            )
    }

    private fun List<CostCenterEntity>.toCostCenterModels(): List<CostCenter> {
        return this
            .map {
                CostCenter(
                    id = it.id,
                    name = it.name,
                    description = it.description,
                    isActive = it.isActive
                )
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only a successful creation that has data is forwarded, and it is returned to this
            // screen's caller at once. A missing extra throws on the !! below.
            REQUEST_CODE_CREATE -> if (resultCode == RESULT_OK && data != null) {
                val selectedCostCenter = data.getParcelableExtra<SelectedCostCenter>(EXTRA_COST_CENTER)
                selectCostCenter(selectedCostCenter!!)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cost_center)

        setupToolbar()

        controller = CostCenterController(
            onCreateNewCostCenterClick = {
                startActivityForResult(CostCenterCreationActivity.createIntent(this, searchText = it), REQUEST_CODE_CREATE)
            },
            onCostCenterClick = { costCenter ->
                // Remember usage
                Completable
                    .fromCallable { costCenterDao.updateLastUsage(costCenter.id, Date()) }
                    .subscribeOn(Schedulers.io())
                    .subscribe()

                selectCostCenter(SelectedCostCenter(costCenter))
            },
            onInputChanged = { selectionRelay.accept(Unit) }
        )

        recycler_view.adapter = controller.adapter
        recycler_view.addItemDecoration(CostCenterItemDecoration(this))
        recycler_view.layoutManager = LinearLayoutManager(this)

        vgResetSearch
            .setOnClickListener { etSearch.setText("") }

        // pre-fetch api
        createDisposables += apiService.getCostCenters()
            .subscribeOn(Schedulers.io())
            .take(1)
            .onErrorResumeNext(Observable.empty())
            .subscribe(::saveCostCenters)
    }

    override fun onStart() {
        super.onStart()

        // Feeds the controller's defaultCostCenters from this user's cached cost centers.
        disposables += costCenterDao
            .loadCostCenters(userId)
            .subscribeOn(Schedulers.io())
            .map { it.toCostCenterModels() }
            .toObservable()
            .asResource()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { controller.defaultCostCenters = it }

        // textChanges emits the current text on subscribe, so the list fills as soon as the screen
        // starts. switchMap drops the previous search whenever the text changes.
        disposables += etSearch
            .textChanges()
            .map(CharSequence::toString)
            .subscribeOn(AndroidSchedulers.mainThread())
            .switchMap { search ->
                ViewFader.fadeVisible(vgResetSearch, visible = search.isNotEmpty())

                when {
                    search.isBlank() -> loadUnusedCostCenters()
                    else -> selectionRelay
                        .startWith(Unit)
                        .flatMap { searchRemote(search = search) }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { controller.costCenters = it }
    }

    override fun onStop() {
        super.onStop()
        // clear keeps the container usable, so onStart can add new subscriptions after a restart.
        disposables.clear()
    }

    override fun onDestroy() {
        // Disposed only here, so the prefetch continues across stop and start.
        createDisposables.dispose()
        super.onDestroy()
    }

    companion object {
        const val REQUEST_CODE_CREATE = 33
        const val EXTRA_COST_CENTER = "cost_center"

        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, CostCenterSelectionActivity::class.java)
        }
    }
}
