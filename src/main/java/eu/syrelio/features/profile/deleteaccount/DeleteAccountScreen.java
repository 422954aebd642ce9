package eu.syrelio.features.profile.deleteaccount;

/**
 * Lets the deletion flow show and hide its progress indicator.
 */
public interface DeleteAccountScreen {

  void showProgress();

  void hideProgress();
}
