/*
 * Dagger factory for DialogShownRegistry: get and create both return a new registry on every call.
 * The factory itself is one instance, created lazily by the holder class on the first getInstance.
 */
package eu.syrelio.features.dialogs;

public final class ShownDialogRegistryProvider implements dagger.internal.Factory<DialogShownRegistry> {
   public static ShownDialogRegistryProvider getInstance() {
      return ShownDialogRegistryProvider.InstanceHolder.instance;
   }

   public static DialogShownRegistry create() {
      return new DialogShownRegistry();
   }

   @Override
   public DialogShownRegistry get() {
      return create();
   }

   private static final class InstanceHolder {
      private static final ShownDialogRegistryProvider instance = new ShownDialogRegistryProvider();
   }
}
