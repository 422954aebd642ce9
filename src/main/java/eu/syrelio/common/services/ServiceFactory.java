/*
 * Dagger factory for DialogNotifier, which needs a Context and NotificationChannels. Through
 * create and then get, both providers are read on each get call and their values are passed to
 * newInstance. Callers that already hold both dependencies can call newInstance directly.
 */
package eu.syrelio.common.services;

import android.content.Context;

import dagger.internal.Factory;

import eu.syrelio.features.NotificationChannels;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<DialogNotifier> {
  private final Provider<Context> contextProvider;
  private final Provider<NotificationChannels> featuresProvider;

  public ServiceFactory(
      Provider<Context> contextProvider, 
      Provider<NotificationChannels> featuresProvider) {
    this.contextProvider = contextProvider;
    this.featuresProvider = featuresProvider;
  }

  @Override
  public DialogNotifier get() {
    // Providers are read here at call time, not in the constructor, so each DialogNotifier gets
    // whatever the providers return at that moment.
    return newInstance(contextProvider.get(), featuresProvider.get());
  }

  public static ServiceFactory create(
      Provider<Context> contextProvider, 
      Provider<NotificationChannels> featuresProvider) {
    return new ServiceFactory(contextProvider, featuresProvider);
  }

  public static DialogNotifier newInstance(Context context, NotificationChannels features) {
    return new DialogNotifier(context, features);
  }
}
