/*
 * Single-method callback interface that receives one value of type Q.
 */
package eu.syrelio.factory;

public interface Consumer2<Q, T> {
  void accept(Q consumed);
}
