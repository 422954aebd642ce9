/*
 * Dagger factory for PaymentRequestStore. One shared factory is created lazily through the holder
 * class the first time getInstance runs, but each get call still builds a new store.
 */
package eu.syrelio.common.factories;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory<PaymentRequestStore> {
  private static final class InstanceHolder {
    private static final SingletonFactory instance = new SingletonFactory();
  }

  public static SingletonFactory getInstance() {
    return InstanceHolder.instance;
  }

  public static PaymentRequestStore createInstance() {
    return new PaymentRequestStore();
  }

  @Override
  public PaymentRequestStore get() {
    return createInstance();
  }
}
