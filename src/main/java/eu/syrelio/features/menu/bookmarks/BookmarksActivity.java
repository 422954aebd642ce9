/*
 * Screen hosting BookmarksFragment inside a frame layout. createIntent packs the allowed zip list
 * and an edit flag into extras. onCreate reads them back and adds the fragment only on first
 * creation.
 */
package eu.syrelio.features.menu.bookmarks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import at.austrosoft.t4me.MB_DTMTaxi.R;
import eu.syrelio.api.model.AllowedZip;
import eu.syrelio.common.base.BaseActivity2;
import eu.syrelio.injection.TokenHolder;

import java.util.ArrayList;
import java.util.List;

public class BookmarksActivity extends BaseActivity2 implements TokenHolder {
   /**
    * Callers must pass an ArrayList or null, since the cast makes any other List implementation
    * throw ClassCastException. The list goes in as a Serializable extra.
    */
   public static Intent createIntent(Context context, List<AllowedZip> allowedZips, boolean editMode) {
      Intent intent = new Intent(context, BookmarksActivity.class);
      intent.putExtra("allowedZips", (ArrayList)allowedZips);
      intent.putExtra("editMode", editMode);
      return intent;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_base_with_frame);
      this.showBackButton();
      this.setTitle(R.string.menu_main_bookmarks);
      // After recreation the fragment manager restores the existing fragment, so adding another
      // here would stack a duplicate in vwContainer.
      if (savedInstanceState == null) {
         // A missing editMode extra defaults to false, and a missing allowedZips extra arrives as
         // null.
         BookmarksFragment fragment = BookmarksFragment.newInstance((List)this.getIntent().getSerializableExtra("allowedZips"), this.getIntent().getBooleanExtra("editMode", false));
         FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
         transaction.add(R.id.vwContainer, fragment);
         transaction.commit();
      }
   }

   @Override
   public String getLabel() {
      return null;
   }
}
