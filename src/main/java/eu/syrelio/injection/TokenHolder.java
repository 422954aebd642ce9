/*
 * Extends Injector with getLabel. Its default delegates to Defaults and returns null unless an
 * implementer overrides it.
 */
package eu.syrelio.injection;

public interface TokenHolder extends Injector {
  @androidx.annotation.Nullable
  default String getLabel() {
    return Defaults.getLabelDefault(this);
  }

  /** Default implementation of getLabel. */
  final class Defaults {
    @androidx.annotation.Nullable
    public static String getLabelDefault(TokenHolder thiz) {
      return null;
    }
  }
}
