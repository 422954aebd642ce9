package eu.syrelio.features.profile.deleteaccount

import eu.syrelio.api.client.taxibackend.TaxiApi
import eu.syrelio.api.model.user.User
import eu.syrelio.injection2.UserSessionManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DeleteAccountPresenter(
    val view: DeleteAccountScreen,
    private val apiService: TaxiApi,
    private val userData: User,
    private val sessions: UserSessionManager
) : DeleteAccountListener {
    /**
     * Only users with a password see the prompt; others delete straight away with an empty
     * password.
     */
    override fun onConfirm() {
        if (userData.hasPassword == true) {
            // first confirm password
            view.showProgress()
        } else {
            // no password - skip confirmation
            onFailure("")
        }
    }

    /**
     * Sends the delete request on the io scheduler. After a deletion the user's local session ends
     * and the maps screen follows on the main thread; an error is shown on this screen.
     */
    override fun onFailure(userPassword: String) {
        apiService.deleteUser(userPassword)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                { sessions.logout(userData.id!!); view.hideProgress() },
                { view.showError(it) })
    }
}
