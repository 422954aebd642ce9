/*
 * Wraps a menu item's icon so it can be tinted, tints it with the color resource, and puts it back
 * on the item.
 */
package eu.syrelio.common

import android.content.Context
import android.view.MenuItem
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

class MenuIconTinter {
  companion object {
    fun tintMenuItemIcon(context: Context, item: MenuItem, @ColorRes colorId: Int) {
      // Throws if the item has no icon.
      val wrapDrawable = DrawableCompat.wrap(item.icon!!)
      DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(context, colorId))
      item.icon = wrapDrawable
    }
  }
}
