/*
 * Callback for the result of deleting an account: confirmed or failed with a message.
 */
package eu.syrelio.features.profile.deleteaccount;

public interface DeleteAccountListener {

  void onConfirm();

  void onFailure(String failureMessage);
}
