package eu.syrelio.common.base;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import at.austrosoft.t4me.MB_DTMTaxi.R;

/**
 * Base activity with a toolbar.
 */
public abstract class BaseActivity2 extends BaseActivity {

	@Override
	public void finish() {
		// Runs before super.finish(), while the activity is not yet marked as finishing.
		ui.helpers.KeyboardHelper.hideKeyboard(this);
		super.finish();
	}

	/**
	 * Setup toolbar.
	 */
	private void setupToolbar(Toolbar toolbar) {
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			setTitle(getTitle());
		}
	}

	/**
	 * Setup the toolbar of the current layout (R.id.toolbar), if it has one and setContentView has
	 * not set it up already: a second setSupportActionBar would take the title the toolbar shows
	 * for one set on purpose and keep it over the screen's later setTitle.
	 */
	protected void setupToolbar() {
		if (getSupportActionBar() == null) setupToolbar((Toolbar) findViewById(R.id.toolbar));
	}

	/**
	 * Close the activity when the home button is pressed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void showBackButton(){
		if (getSupportActionBar() != null){
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every layout is searched for R.id.toolbar; layouts without one never get a support
		// action bar set.
		setupToolbar((Toolbar) findViewById(R.id.toolbar));
	}

	public void setToolbarTitle(String title){
		// Unlike showBackButton, there is no null check here, so an action bar must exist.
		getSupportActionBar().setTitle(title);
	}
}
