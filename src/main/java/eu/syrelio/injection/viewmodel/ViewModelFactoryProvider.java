package eu.syrelio.injection.viewmodel;

import androidx.lifecycle.ViewModel;

import h.b.e_2;

import java.util.Map;

public final class ViewModelFactoryProvider implements e_2<ViewModelFactory> {
  private final k.a.a<Map<Class<? extends ViewModel>, k.a.a<ViewModel>>> viewModelsProvider;

  public ViewModelFactoryProvider(
      k.a.a<Map<Class<? extends ViewModel>, k.a.a<ViewModel>>> viewModelsProvider) {
    this.viewModelsProvider = viewModelsProvider;
  }

  public static ViewModelFactoryProvider create(
      k.a.a<Map<Class<? extends ViewModel>, k.a.a<ViewModel>>> viewModelsProvider) {
    return new ViewModelFactoryProvider(viewModelsProvider);
  }

  /**
   * The map holds a provider per ViewModel class, not instances. No view model is created here,
   * and creation is left to ViewModelFactory.
   */
  public static ViewModelFactory provide(Map<Class<? extends ViewModel>, k.a.a<ViewModel>> viewModels) {
    return new ViewModelFactory(viewModels);
  }

  @Override
  public ViewModelFactory get() {
    return provide(viewModelsProvider.get());
  }
}
