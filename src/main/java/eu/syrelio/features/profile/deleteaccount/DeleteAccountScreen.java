package eu.syrelio.features.profile.deleteaccount;

/**
 * Lets the deletion flow show and hide its progress indicator, and show a failed deletion.
 */
public interface DeleteAccountScreen {

  void showProgress();

  void hideProgress();

  void showError(Throwable error);
}
