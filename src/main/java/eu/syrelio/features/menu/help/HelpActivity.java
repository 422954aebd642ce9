/*
 * Hosts one HelpFragment in a plain frame, in one of three modes set by the factory methods'
 * extras: no extra for the top level, a filter string passed on to the server load, or a selected
 * Help whose children are shown as a sub-list. The fragment opens a child entry by starting this
 * activity again with that Help, so nesting builds a stack of activities. The up arrow just
 * finishes the current one.
 */
package eu.syrelio.features.menu.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.Help;
import eu.syrelio.common.base.BaseActivity2;
import eu.syrelio.features.analytics.AnalyticsTracker;

public class HelpActivity extends BaseActivity2 {

    public static Intent createIntent(Context context) {
        return new Intent(context, HelpActivity.class);
    }

    public static Intent createIntentForHelp(Context context, final Help selectedHelp) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("EXTRA_SELECTED_HELP", selectedHelp);
        return intent;
    }

    public static Intent createIntentForFilter(Context context, final String selectedFilter) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("EXTRA_SELECTED_FILTER", selectedFilter);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_with_frame);
        // The top level; a help page shown on its own takes its title below.
        setTitle(R.string.menu_main_help);

        // Logged on every onCreate, recreations included, not only on the first start.
        AnalyticsTracker.logEvent("UI", "SHOW_HELP");

        // Both extras may be absent; with neither, help is null and the fragment gets a null
        // filter.
        Help help = (Help) getIntent().getSerializableExtra("EXTRA_SELECTED_HELP");
        String filter = getIntent().getStringExtra("EXTRA_SELECTED_FILTER");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (help != null) {
                // Runs only when an action bar exists, so without one a sub-page keeps the
                // top-level title.
                setTitle(help.getTitle());
            }
        }

        // Only on a first start: after a recreation the fragment manager restores the fragment it
        // already holds, and adding again would stack a second one in the container.
        if (savedInstanceState == null) {
            HelpFragment fragment = help == null? HelpFragment.newInstanceForFilter(filter): HelpFragment.newInstanceForHelp(help);
            getSupportFragmentManager().beginTransaction()
                                       .add(R.id.vwContainer, fragment)
                                       .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes this activity, returning to the parent help page when this one was opened from
        // a list.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
