/*
 * Shows the history screen with two tabs: finished orders and preorders. onCreate builds the
 * layout and then subscribes to the access check. The tabs are built only when the check succeeds;
 * an error closes the activity. The subscription is kept in a field and disposed in onDestroy. A
 * boolean intent extra, set by newPreorderIntent, opens the preorder tab first.
 */
package eu.syrelio.features.menu.history.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.common.base.BaseActivity2
import eu.syrelio.features.main.map.OrderState
import eu.syrelio.injection.TokenHolder
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import kotlinx.android.synthetic.main.activity_history_list.*

class HistoryListActivity : BaseActivity2(), TokenHolder {

    // This must be assigned before onCreate subscribes, or reading this lateinit property throws.
    lateinit var verification: AccessVerification

    // It starts as an already-disposed placeholder, so onDestroy can dispose it even if no
    // subscription was ever made.
    private var verificationSubscription: Disposable = Disposables.disposed()

    override fun getLabel(): String? = TokenHolder.Defaults.getLabelDefault(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_list)

        setupToolbar()
        setTitle(R.string.menu_main_history)

        val colorAccent = ContextCompat.getColor(this, R.color.colorAccent)

        // Selected and unselected tabs get the same text color.
        tabLayout.setTabTextColors(colorAccent, colorAccent)

        // The tabs are only shown once access to the history has been verified
        verificationSubscription = verification.verifyAccess()
            .subscribe(
                { setupTabs() },
                { finish() }
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops a pending check from calling setupTabs or finish after the activity is
        // gone.
        verificationSubscription.dispose()
    }

    private fun setupTabs() {
        tabPager.adapter = HistoryPagerAdapter(supportFragmentManager, this)
        tabLayout.setupWithViewPager(tabPager)

        val preorderMode = intent.getBooleanExtra(EXTRA_PREORDER, false)
        // Index 1 is the preorder page, matching the adapter's order.
        if (preorderMode) tabPager.currentItem = 1
    }

    private class HistoryPagerAdapter(fm: FragmentManager, private val context: Context) : FragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) context.getString(R.string.history_list_tab_last) else context.getString(R.string.history_list_tab_preorder)
        }

        override fun getItem(position: Int): Fragment {
            // Position 0 is finished orders, and any other position gives preorders.
            return if (position == 0) HistoryListFragment.newInstance(OrderState.DONE)
            else HistoryListFragment.newInstance(OrderState.PRE_ORDER)
        }

        override fun getCount() = 2
    }

    companion object {

        /**
         * The same key is written by newPreorderIntent and read in setupTabs, and it defaults to
         * false.
         */
        private const val EXTRA_PREORDER = "preorderMode"

        fun newIntent(context: Context) = Intent(context, HistoryListActivity::class.java)

        fun newPreorderIntent(context: Context): Intent {
            return newIntent(context)
                .putExtra(EXTRA_PREORDER, true)
        }
    }

}
