/*
 * Builds a ViewModelFactory from a map keyed by ViewModel class whose values are providers, not
 * ViewModels. get resolves the outer provider once per call to obtain the map, and provide passes
 * it to the ViewModelFactory constructor. None of the individual ViewModel providers is invoked
 * here, so no ViewModel is built by this class.
 */
package eu.syrelio.injection.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {
  private final javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> viewModelsProvider;

  public ViewModelFactoryProvider(
      javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> viewModelsProvider) {
    this.viewModelsProvider = viewModelsProvider;
  }

  public static ViewModelFactoryProvider create(
      javax.inject.Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> viewModelsProvider) {
    return new ViewModelFactoryProvider(viewModelsProvider);
  }

  public static ViewModelFactory provide(Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> viewModels) {
    return new ViewModelFactory(viewModels);
  }

  @Override
  public ViewModelFactory get() {
    return provide(viewModelsProvider.get());
  }
}
