/*
 * Loads help entries from the taxi backend and turns the outcome into view calls: a loading state,
 * then empty, error, a list, or a single page opened directly. It also decides what a tapped entry
 * does. The request runs on an IO thread and reports on the main thread, and its subscription is
 * kept so destroy can cancel it when the view goes away.
 */
package eu.syrelio.features.menu.help;

import android.text.TextUtils;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.Help;
import eu.syrelio.common.RxObserver;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HelpPresenter implements HelpItemListener  {

    private final HelpView view;

    private TaxiApi api;

    private List<Help> helps;

    private Disposable pendingLoad;

    private Observer<List<Help>> observer = new RxObserver<List<Help>>() {

        @Override
        public void onFailure(Throwable e) {
            // showContent comes first because it is what hides the loading view; showError then
            // hides the list again and shows the error.
            view.showContent();
            view.showError();
        }

        @Override
        public void onSuccess(List<Help> result) {
            helps = result;
            view.showContent();

            // A result of exactly one entry with a non-empty URL skips the list, opening that page
            // and closing help; one entry without a URL is shown as a one-row list.
            if (helps == null || helps.isEmpty()) {
                view.showEmpty();
            } else if (result.size() == 1 && !TextUtils.isEmpty(result.get(0).getUrl())) {
                // If only one row with url then open url and finish view.
                view.openHelpAndFinish(result.get(0));
            } else {
                // Passes a copy, so the adapter never holds the same list object as the helps
                // field.
                view.showHelps(new ArrayList<Help>(result));
            }
        }
    };



    public HelpPresenter(HelpView view, TaxiApi api) {
        this.view = view;
        this.api = api;
    }

    @Override
    public void onHelpSelected(Help help) {
        // A URL takes precedence over children; an entry with neither does nothing on tap.
        if (!TextUtils.isEmpty(help.getUrl())) {
            view.openUrl(help);
        } else if (help.getChildren() != null) {
            view.openHelpDetail(help);
        }
    }

    @Override
    public void loadHelps(String filter) {
        view.showLoading();
        // doOnSubscribe records the subscription; a second load overwrites it, so destroy cancels
        // only the most recent one.
        api.getHelps(filter).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> pendingLoad = d).subscribe(observer);
    }

    @Override
    public void destroy() {
        if (pendingLoad != null) {
            pendingLoad.dispose();
        }
    }
}
