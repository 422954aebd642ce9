package eu.syrelio.injection;

public interface TokenHolder extends Injector {
  @o.a.a.a
  String getLabel();

  /** Default implementation of getLabel. */
  final class Defaults {
    @o.a.a.a
    public static String getLabelDefault(TokenHolder thiz) {
      // This default always yields null, so callers of getLabel must handle a missing label.
      return null;
    }
  }
}
