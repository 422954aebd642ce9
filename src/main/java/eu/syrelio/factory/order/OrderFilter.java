/*
 * Enum whose toString yields its label text instead of the constant name; both constants carry
 * identical labels.
 */
package eu.syrelio.factory.order;

public enum  OrderFilter {
  ALL("FIX|STATUS|DYNAMISCH|FAHRERFAHRZEUG"),
  IN_PROGRESS("FIX|STATUS|DYNAMISCH|FAHRERFAHRZEUG");

  private final String label;

  OrderFilter(String label) {
    this.label = label;
  }

  @Override
  public String toString() {
    return label;
  }
}
