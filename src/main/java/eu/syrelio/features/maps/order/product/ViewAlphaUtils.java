/*
 * Sets a view's alpha and ties its visibility to whether the alpha is exactly zero.
 */
package eu.syrelio.features.maps.order.product;

import android.view.View;

public final class ViewAlphaUtils {
   public static final void setViewAlpha(View view, float alpha) {
      applyViewAlpha(view, alpha);
   }

   // A fully transparent view is made invisible.
   private static final void applyViewAlpha(View view, float alpha) {
      int visibility;
      if (alpha == 0.0F) {
         // 4 is View.INVISIBLE, which keeps layout space. 0 is View.VISIBLE, so any nonzero alpha,
         // e.g. 0.01, shows the view.
         visibility = 4;
      } else {
         visibility = 0;
      }

      view.setVisibility(visibility);
      view.setAlpha(alpha);
   }
}
