/*
 * Settings screen for the app language and for two password options, payment and history.
 * passwordOptionsSubject holds the options as edited: the switches push changes into it, and it
 * pushes values back to the switches. It is seeded from saved instance state, or else from the
 * first user data loaded. The save menu item is enabled only while the edited options differ from
 * the user's stored ones. Saving asks for verification when the user has a password, opens the
 * set-password screen when a password is needed but missing, and otherwise saves at once.
 */
package eu.syrelio.features.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.jakewharton.rxbinding3.widget.checkedChanges
import eu.syrelio.ViewIds
import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.user.PasswordOptions
import eu.syrelio.api.model.user.User
import eu.syrelio.common.LocaleUtils
import eu.syrelio.common.base.BaseActivity2
import eu.syrelio.common.extensions.ExtensionProvider
import eu.syrelio.factory.app.PasswordConfirmation
import eu.syrelio.factory.app.PasswordUpdateUseCase
import eu.syrelio.factory.app.UserRepository
import eu.syrelio.features.biometricprompt.PasswordFallbackPrompt
import eu.syrelio.features.login.password.set.PasswordCheckTimer
import eu.syrelio.features.login.password.set.SetPasswordActivity
import eu.syrelio.features.settings.locale.ChangeLocaleActivity
import eu.syrelio.features.settings.locale.LocaleHelper
import eu.syrelio.injection.TokenHolder
import eu.syrelio.resource.Resource
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale

class SettingsActivity : BaseActivity2(), TokenHolder {
    private lateinit var defaultLocale: Locale
    lateinit var verifyPassword: PasswordConfirmation
    lateinit var apiService: TaxiApi
    lateinit var dataRepository: UserRepository
    lateinit var passwordStorage: PasswordCheckTimer
    /**
     * Filled in onStart and cleared in onStop, so the user subscription lives only while the
     * screen is started.
     */
    private var subscriptions = CompositeDisposable()

    private var menuDisposable: Disposable by ExtensionProvider.create()

    override fun attachBaseContext(newBase: Context) {
        // Read from the incoming context before super runs; onCreate uses it to name the device
        // default language.
        defaultLocale = LocaleHelper.defaultLocale(newBase)
        super.attachBaseContext(newBase)

    }

    /**
     * Empty until restored state or user data arrives; until then the switch listeners ignore
     * toggles.
     */
    private val passwordOptionsSubject: BehaviorSubject<PasswordOptions> = BehaviorSubject.create()


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 33: request code of the set password screen
        if (requestCode == 33) {
            if (resultCode == RESULT_OK) {
                // The subject replays its latest value, so this saves the options currently edited
                // on screen.
                val options = passwordOptionsSubject.blockingFirst()
                saveOptions(options)
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }

    private fun launchSetPassword() {
        startActivityForResult(
            SetPasswordActivity.newIntent(this, null),
            33
        )
    }

    private fun saveOptions(options: PasswordOptions) {
        PasswordUpdateUseCase(
            apiService,
            dataRepository
        ).fetch(options).subscribe {
            // Only errors reach the user here; other results are not shown on this screen.
            if (it is Resource.Error) {
                this@SettingsActivity.showErrorDialog(it.error)
            }
        }
    }

    private fun onSaveRequested(options: PasswordOptions) {
        // If the latest result carries no user, the request is dropped.
        dataRepository.results.blockingFirst().data?.let { user ->
            if (user.hasPassword) {
                authenticateAndSave(options)
            } else if (options.payment || options.history) {
                launchSetPassword()
            } else {
                saveOptions(options)
            }
        }


    }

    private fun authenticateAndSave(options: PasswordOptions) {
        // Skips the prompt while isCheckExpired is false; a confirmed password calls markChecked
        // before saving.
        if (passwordStorage.isCheckExpired) {
            PasswordFallbackPrompt.createWithPasswordOption(
                this,
                getString(R.string.biometrics_authentication_required),
                null
            ) {
                verifyPassword.confirm(it)
            }.subscribe({
                passwordStorage.markChecked()
                saveOptions(options)
            }, {
                this@SettingsActivity.showErrorDialog(
                    it
                )
            })
        } else {
            saveOptions(options)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // Before the second setSupportActionBar, which keeps the title the toolbar then shows.
        setTitle(R.string.settings_title)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        showBackButton()

        findViewById<LinearLayout>(ViewIds.action_change_language).setOnClickListener {
            startActivity(Intent(this, ChangeLocaleActivity::class.java))
        }
        val appLocale = LocaleUtils.getOverrideLocale(this)
        // Shows the override locale's name when one is set, else the device default string built
        // from defaultLocale.
        findViewById<TextView>(ViewIds.caption_current_language).text = appLocale?.displayName
            ?.capitalize() ?: getString(R.string.settings_change_language_language_device_default,
            defaultLocale.displayName.capitalize())

        findViewById<ImageButton>(ViewIds.btInfoHistory).setOnClickListener {
        }
        findViewById<ImageButton>(ViewIds.btInfoPayment).setOnClickListener {
        }

        // Setting isChecked to the value a switch already has fires no change event, so this
        // subscription and the switch listeners below do not loop.
        passwordOptionsSubject.subscribe { options ->
            findViewById<SwitchCompat>(ViewIds.switchPayment).isChecked = options.payment
            findViewById<SwitchCompat>(ViewIds.switchHistory).isChecked = options.history
        }
        // checkedChanges also emits the current state on subscribe; with the subject still empty
        // on a fresh start, the hasValue check drops it.
        findViewById<SwitchCompat>(ViewIds.switchPayment).checkedChanges().subscribe { checked ->
            if (passwordOptionsSubject.hasValue()) {
                // copy changes only payment and keeps history as edited.
                passwordOptionsSubject.onNext(
                    passwordOptionsSubject.getValue()!!.copy(payment = checked)
                )
            }
        }
        findViewById<SwitchCompat>(ViewIds.switchHistory).checkedChanges().subscribe { checked ->
            if (passwordOptionsSubject.hasValue()) {
                passwordOptionsSubject.onNext(
                    passwordOptionsSubject.getValue()!!.copy(history = checked)
                )
            }
        }

        // Restored edits win over the user's stored options, since displayUserSettings seeds the
        // subject only when it is empty.
        if (savedInstanceState?.containsKey("option_payment") == true) {
            val options = PasswordOptions(
                savedInstanceState.getBoolean("option_payment"),
                savedInstanceState.getBoolean("option_history")
            )
            passwordOptionsSubject.onNext(options)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_settings, menu)

        val menuSave = menu.findItem(R.id.menuSave)
        // Example: with stored options payment=true and history=false, switching history on makes
        // the edited value differ and enables Save, and switching it back disables it again. The
        // dedup keeps user updates with unchanged options from re-emitting.
        menuDisposable = Observable.combineLatest(
            listOf<Observable<*>>(
                dataRepository.results
                    .distinctUntilChanged { value ->
                        value.data?.passwordOptions
                    },
                passwordOptionsSubject
            )
        ) { values ->
            values[1] != ((values[0] as Resource<*>).data as User?)?.passwordOptions
        }.subscribe { changed -> menuSave.isEnabled = changed }

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        menuDisposable.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menuSave) {
            // Same replay as in onActivityResult: reads the currently edited options.
            val options: PasswordOptions = passwordOptionsSubject.blockingFirst()
            onSaveRequested(options)
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Each start refetches the user; the resulting emissions update visibility and may seed
        // the options.
        dataRepository.refresh()
        subscriptions += dataRepository.results.subscribe {
            displayUserSettings(it)
        }
    }

    /**
     * Toggles extended user settings and takes the user's password options
     * if none are set yet.
     */
    private fun displayUserSettings(resource: Resource<User>) {
        // Missing data or a flag other than true hides the extended settings.
        val showSettings = resource.data?.isSettingsVisible == true
        findViewById<LinearLayout>(ViewIds.userSettings).isGone = !showSettings

        // After the first seeding, later user updates leave the edited options alone.
        if (!passwordOptionsSubject.hasValue()) {
            resource.data?.passwordOptions?.let {
                passwordOptionsSubject.onNext(it)
            }
        }

    }

    override fun onStop() {
        super.onStop()
        subscriptions.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate, so unsaved edits survive recreation.
        passwordOptionsSubject.getValue()?.let {
            outState.putBoolean("option_payment", it.payment)
            outState.putBoolean("option_history", it.history)
        }
    }

}
