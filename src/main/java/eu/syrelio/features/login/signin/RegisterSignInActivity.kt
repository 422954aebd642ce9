/*
 * Hosts either the sign-in fragment or one RegisterFragment variant in a single container, chosen
 * from intent extras that the companion factory methods set. onCreate adds the fragment only on a
 * fresh start; after recreation it takes back the fragment already in the container. onNewIntent
 * hands the new intent's data URI to that fragment.
 */
package eu.syrelio.features.login.signin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.api.model.signup.UserBasicData
import eu.syrelio.common.base.BaseActivity2
import eu.syrelio.features.login.register.RegisterFragment

class RegisterSignInActivity : BaseActivity2() {
    private lateinit var fragment: BaseSignInRegisterFragment

    /**
     * Checks run in a fixed order, so if several flags are set, payment wins over
     * completeUserData, which wins over phoneNumberCompletionFull. With none set, a missing
     * userData extra comes back as null and is passed on as such.
     */
    private fun loadFragmentFromIntent() {
        fragment = if (intent.getBooleanExtra("payment", false)) {
            RegisterFragment.newPaymentInstance()
        } else if (intent.getBooleanExtra("completeUserData", false)) {
            RegisterFragment.newCompleteUserDataInstance()
        } else if (intent.getBooleanExtra("phoneNumberCompletionFull", false)) {
            RegisterFragment.newPhoneCompletionInstance()
        } else {
            val userData = intent.getParcelableExtra<UserBasicData>("userData")
            RegisterFragment.newInstance(userData)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_with_frame)

        setupToolbar()
        if (savedInstanceState != null) {
            // The fragment manager restores the fragment itself, so only the reference is
            // refreshed; adding another here would stack a second fragment in the container.
            fragment = supportFragmentManager.findFragmentById(R.id.vwContainer) as BaseSignInRegisterFragment
            return
        } else {
            // Every factory method except createPlainIntent sets "register", so only a plain
            // intent leads to sign-in.
            fragment = if (intent.getBooleanExtra("register", false)) {
                setTitle(R.string.title_register)
                loadFragmentFromIntent()
                val attribute = intent.getBundleExtra("attribute_registration")
                // Creates the arguments bundle if the factory left none, so the registration
                // attributes, possibly null, can be added to it.
                val args = fragment.arguments ?: Bundle().also { fragment.arguments = it }
                args.putBundle("attribute_registration", attribute)
                fragment
            } else {
                setTitle(R.string.title_signin)
                SignInFragment.newInstance()
            }
        }
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.vwContainer, fragment)
        transaction.commit()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only intents that carry a data URI are forwarded; fragment is set by then because
        // onCreate always assigns it.
        intent.data?.run {
            this@RegisterSignInActivity.fragment.handleUri(this)
        }
    }

    companion object {
        @JvmStatic
        fun createPaymentIntent(context: Context) = createRegisterIntent(context).apply {
            putExtra("payment", true)
        }

        fun createPhoneCompletionIntent(context: Context) = createRegisterIntent(context).apply {
            putExtra("phoneNumberCompletionFull", true)
        }

        @JvmStatic
        fun createCompleteUserDataIntent(context: Context) = createRegisterIntent(context).apply {
            putExtra("completeUserData", true)
        }

        /**
         * JvmOverloads gives Java callers a context-only overload; null data is stored as a null
         * extra and read back as null.
         */
        @JvmStatic
        @JvmOverloads
        fun createUserDataIntent(context: Context, data: UserBasicData? = null) = createRegisterIntent(context).apply {
            putExtra("userData", data)
        }

        @JvmStatic
        fun createPlainIntent(context: Context) = Intent(context, RegisterSignInActivity::class.java)

        private fun createRegisterIntent(context: Context) = Intent(context, RegisterSignInActivity::class.java).apply {
            putExtra("register", true)
        }
    }
}
