/*
 * Shows a titled screen that holds a UrlLoadingFragment for one URL. The title and URL travel as
 * Intent extras built by newIntent.
 */
package eu.syrelio.features.dataprivacy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.common.base.BaseActivity2;

public class UrlLoadingActivity extends BaseActivity2 {
   public static Intent newIntent(Context context, String title, String url) {
      Intent intent = new Intent(context, UrlLoadingActivity.class);
      intent.putExtra("url", url);
      intent.putExtra("title", title);
      return intent;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_base_with_frame);
      this.setupToolbar();
      String title = this.getIntent().getStringExtra("title");
      // An empty or absent title keeps the activity's default title.
      if (!TextUtils.isEmpty(title)) {
         this.setTitle(title);
      }

      // Adds the fragment only on first creation, because after recreation the fragment manager
      // restores the existing one. Adding again would stack a second copy in vwContainer.
      if (savedInstanceState == null) {
         // A missing "url" extra yields null, which is passed to the fragment as it is.
         UrlLoadingFragment fragment = UrlLoadingFragment.newInstance(this.getIntent().getStringExtra("url"));
         FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
         transaction.add(R.id.vwContainer, fragment);
         transaction.commit();
      }

   }
}
