/*
 * Array indexed by TextInputType ordinal. The four listed types get 1 to 4, and any other constant
 * keeps Java's default 0.
 */
package eu.syrelio.features.maps.order.product;

import eu.syrelio.api.model.order.TextInputType;

// Maps each TextInputType to the case index used in switch statements.
public final class TextInputTypeSwitchMap {
   /**
    * Sized from values().length so every ordinal is a valid index, even for unlisted constants.
    */
   public static final int[] $SwitchMap$eu$taxi$api$model$order$TextInputType = new int[TextInputType.values().length];

   static {
      $SwitchMap$eu$taxi$api$model$order$TextInputType[TextInputType.TYPE_NUMERIC.ordinal()] = 1;
      $SwitchMap$eu$taxi$api$model$order$TextInputType[TextInputType.TYPE_PHONE.ordinal()] = 2;
      $SwitchMap$eu$taxi$api$model$order$TextInputType[TextInputType.TYPE_ALPHA_NUMERIC.ordinal()] = 3;
      $SwitchMap$eu$taxi$api$model$order$TextInputType[TextInputType.TYPE_ALPHA_NUMERIC_MULTI.ordinal()] = 4;
   }
}
