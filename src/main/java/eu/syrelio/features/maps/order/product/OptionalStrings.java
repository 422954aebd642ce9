/*
 * Turns a possibly null or empty string into a Text: blank input gives the Blank empty value,
 * anything else a Raw wrapper.
 */
package eu.syrelio.features.maps.order.product;

import eu.syrelio.text.Text;

public final class OptionalStrings {
   public static final Text fromString(String value) {
      return fromStringOrEmpty(value);
   }

   private static final Text fromStringOrEmpty(String value) {
      boolean isEmpty;
      // Null and "" both count as empty; " " has length 1, so it becomes Raw.
      if (value != null && ((CharSequence)value).length() != 0) {
         isEmpty = false;
      } else {
         isEmpty = true;
      }

      Object result;
      if (isEmpty) {
         result = Text.Blank.Companion.getEmpty();
      } else {
         result = (Text)(new Text.Raw(value));
      }

      return (Text)result;
   }
}
