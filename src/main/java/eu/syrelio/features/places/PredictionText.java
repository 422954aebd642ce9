/*
 * Defines how a place prediction exposes its primary text and optional secondary text, each styled
 * with a CharacterStyle that may be null. It also holds a static helper for calling primaryText
 * with its default argument.
 */
package eu.syrelio.features.places;

import android.text.style.CharacterStyle;

public interface PredictionText<T> {
  CharSequence primaryText(@org.jetbrains.annotations.Nullable CharacterStyle style);

  boolean hasSecondaryText();

  CharSequence secondaryText(@org.jetbrains.annotations.Nullable CharacterStyle style);

  final class DefaultImpls {
    // Applies the default style (null) when bit 0 of the mask is set.
    public static CharSequence primaryText$default(PredictionText predictionText, CharacterStyle style, int mask, Object handler) {
      // A non-null handler is refused with UnsupportedOperationException, so callers must pass
      // null.
      if (handler != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: primaryText");
      }
      // For example, mask 1 calls primaryText(null) whatever style was passed, and mask 0 passes
      // the given style through.
      return predictionText.primaryText((mask & 1) != 0 ? null : style);
    }
  }
}
