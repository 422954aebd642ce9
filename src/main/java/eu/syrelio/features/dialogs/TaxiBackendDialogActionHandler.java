/*
 * Sends a dialog answer to the backend without waiting: the call runs on the io scheduler,
 * onErrorComplete drops errors, and performAction returns before the request finishes.
 */
package eu.syrelio.features.dialogs;

import eu.syrelio.api.client.taxibackend.TaxiApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TaxiBackendDialogActionHandler
  implements DialogActionHandler
{
  private TaxiApi backend;
  
  public TaxiBackendDialogActionHandler(TaxiApi backend)
  {
    this.backend = backend;
  }
  
  @Override
  public void performAction(String dialogId, String answer)
  {
    this.backend.answerDialog(dialogId, answer).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onErrorComplete().subscribe();
  }
}
